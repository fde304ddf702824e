/*
 * Configures each workbench window from ConfigurationItems and forwards the window lifecycle
 * callbacks to the advisor returned by AdvisorStore.getWindowAdvisor(). Before the window opens,
 * WindowHandler applies size, cool bar, status line and title, and then the tab style, perspective
 * bar and progress indicator are set. After it opens, the shell is maximized as configured, the
 * top-level menu items are recorded in MenusHandler, and the preference tree is cut down to the
 * network page. In both preWindowOpen and postWindowOpen the local setup runs before the delegate
 * call.
 */
package it.talvalix.rcp.core.eclipse;

import it.talvalix.rcp.core.controller.AdvisorStore;
import it.talvalix.rcp.core.entity.ConfigurationItems;
import it.talvalix.rcp.core.handlers.MenusHandler;
import it.talvalix.rcp.core.handlers.WindowHandler;
import it.talvalix.rcp.core.xml.bean.TabStyle;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Finestra applicativa
 * 
 */

public class RCPWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	@SuppressWarnings("restriction")
	public RCPWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}
	
	/**
	 * RCPActionBarAdvisor registers no actions of its own.
	 */
	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new RCPActionBarAdvisor(configurer);
	}
	
	@SuppressWarnings("restriction")
	public void preWindowOpen() {	
/*		Setting dell'aplicazione*/
		WindowHandler windowConfig = new WindowHandler(getWindowConfigurer());
		windowConfig.init();		
		// Only CURVED changes the preference; any other style, or a null one, leaves
		// SHOW_TRADITIONAL_STYLE_TABS as it was.
		if (ConfigurationItems.getTabStyle() == TabStyle.CURVED)
			PlatformUI.getPreferenceStore().setValue("SHOW_TRADITIONAL_STYLE_TABS", false); //$NON-NLS-1$
		IWorkbenchWindowConfigurer configurer = this.getWindowConfigurer();
		configurer.setShowPerspectiveBar( ConfigurationItems.isShowPerspectivebar() );
		configurer.setShowProgressIndicator( ConfigurationItems.isShowProgressIndicator() );
		AdvisorStore.getWindowAdvisor().preWindowOpen();
	}

	public void postWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		// This needs the shell, which does not exist yet during preWindowOpen, so it is done here
		// after the window has opened.
		configurer.getWindow().getShell().setMaximized(ConfigurationItems.getFullScreen());
		IMenuManager menuBar = configurer.getActionBarConfigurer().getMenuManager();		
		// Only the top-level items are stored; MenusHandler.getContributionItem searches their
		// submenus later.
		MenusHandler.fillMenuList(menuBar.getItems());
		
		@SuppressWarnings("restriction")
		PreferenceManager prefMan = PlatformUI.getWorkbench().getPreferenceManager();
		@SuppressWarnings("unchecked")
		List<IPreferenceNode> preference = prefMan.getElements(PreferenceManager.PRE_ORDER);

		// mantiene solo la pagina delle preferenze di rete, spostandola alla radice
		for(Iterator<IPreferenceNode> i=preference.iterator();i.hasNext();){
			// Every node in the list is expected to be a PreferenceNode.
			PreferenceNode node = (PreferenceNode) i.next();
			// The list is a pre-order snapshot taken before any removal, so nested nodes are
			// visited too. Each node other than the network page is removed, and the network page
			// is re-added at the root, so it stays at the top level even if it was nested.
			if(!node.getId().equals("org.eclipse.ui.net.NetPreferences")){
				prefMan.remove(node);
			}
			else{
				prefMan.addToRoot(node);
			}
		}
		
		AdvisorStore.getWindowAdvisor().postWindowOpen();
	}

	@Override
	public void postWindowCreate() {
		AdvisorStore.getWindowAdvisor().postWindowCreate();
	}

	@Override
	public void postWindowClose() {
		AdvisorStore.getWindowAdvisor().postWindowClose();
	}
	
}

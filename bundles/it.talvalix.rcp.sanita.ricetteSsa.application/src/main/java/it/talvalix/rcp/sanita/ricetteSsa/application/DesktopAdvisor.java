package it.talvalix.rcp.sanita.ricetteSsa.application;

import it.talvalix.rcp.core.interfaces.IDesktopAdvisor;
import it.talvalix.rcp.core.util.RCPHandlerUtil;
import it.talvalix.rcp.update.util.P2Util;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.eclipse.core.net.proxy.IProxyService;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.IWorkbenchPreferenceConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.intro.universal.CustomizeAction;
import org.eclipse.ui.intro.IIntroManager;
import org.eclipse.ui.intro.IIntroPart;
import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;

/**
 * 
 * This class allows the user to change the behaviour of the 
 * basic boundary in dependence with the uses needs. 
 * In preStartup(), postStartup(), preShutdown() and postShutdown() the user 
 * can inject its specific code. 
 * 
 * es.:  
 * 
 *       public void preStartup()
 *       {
 *             // user specific code
 *       }
 */

public class DesktopAdvisor implements IDesktopAdvisor {
	public DesktopAdvisor ()
	{
		super ();
	}
	
	/**
	 * This method is called on application start up, before that the RCP framework will be starts.
	 * Insert application-specific constants and actions here.
	 */
	public void preStartup()
	{
		LogUtil.log(this,1,"preStartup");
		//check presenza aggiornamenti
		try {
			// A failed update check is only logged at level 2, so startup continues without
			// updates.
			P2Util.checkForUpdates();
		} catch (Exception e) {
			LogUtil.log(this,2,"Impossibile effettuare l'aggiornamento",true);
		}
		// The intro is forced visible on every start. postShutdown sets it again, so it is also
		// shown at the next launch.
		PlatformUI.getPreferenceStore().setValue(IWorkbenchPreferenceConstants.SHOW_INTRO, true);
		
	}
	
	/**
	 * This method is called on application start up, after that the RCP framework will be active.
	 * It might be called before the UI.
	 * Insert application-specific initialization actions here.
	 */
	public void postStartup()
	{
		LogUtil.log(this,1,"postStartup");
		activateProxyService();
		// installDir already catches and logs its own exceptions. This outer catch keeps
		// postStartup going whatever happens.
		try {
			installDir();
		} catch (Exception e) {
		}
		//disabilito pulsante per la customizzazione del layout
		IIntroManager introManager = PlatformUI.getWorkbench().getIntroManager();
		IIntroPart introPart = introManager.getIntro();
		// una finestra ripristinata con piu' prospettive non riapre l'intro (il workbench azzera
		// SHOW_INTRO): la si mostra qui, come a ogni avvio
		if(introPart==null)
			introPart = introManager.showIntro(PlatformUI.getWorkbench().getWorkbenchWindows()[0], false);
		// The toolbar is touched only when the intro part has a site.
		if(introPart.getIntroSite()!=null)
		{
		   IContributionItem[] items = introManager.getIntro().getIntroSite().getActionBars().getToolBarManager().getItems();
		   for (int i = 0; i < items.length; i++) {
		       IContributionItem element = items[i];
		       if(element instanceof ActionContributionItem)
		       {
		    	   ActionContributionItem item = (ActionContributionItem)element;
		    	   // Only the first CustomizeAction found is hidden, because the loop stops there.
		    	   if(item.getAction() instanceof CustomizeAction)
				    	{
		    		   		
				    		item.setVisible(false);
				    		break;
				    	}
		       }    	    	
		   }	
		   // update(true) forces the toolbar to refresh, so the hidden item disappears at once.
		   introManager.getIntro().getIntroSite().getActionBars().getToolBarManager().update(true);
		}
	}
	
	/**
	 * This method is called before shut down the application. 
	 * @return Returns <code>true</code> if the application was allowed to close
	 * otherwise it won't be closed.
	 */
	public boolean preShutdown()
	{
		LogUtil.log(this,1,"preShutdown");
		return true;
	}
	
	/**
	 * This method is called after shut down the application. 
	 */
	public void postShutdown()
	{
		LogUtil.log(this,1,"postShutdown");
		PlatformUI.getPreferenceStore().setValue(IWorkbenchPreferenceConstants.SHOW_INTRO, true);
	}

	/**
	 * Writes the workspace root into installDir.txt under the configuration location, using the
	 * platform default charset. Failures are logged to rcp.log at level 4 and are not rethrown.
	 */
	private void installDir() throws Exception
	{
		try {
			 URL installURL = Platform.getConfigurationLocation().getURL();
			 String protocol = FileLocator.toFileURL(installURL).getProtocol();
			 // The file name is appended directly to the path, so this relies on the path ending
			 // with a separator.
			 String path = FileLocator.toFileURL(installURL).getPath()+"installDir.txt";
			 URL closeUrl =  new URL(protocol+":"+path);
			 FileOutputStream os = new FileOutputStream(new File(path));
			 os.write( RCPHandlerUtil.getWorkspaceRoot().getBytes() );
			 os.close();
		     
		} catch (Exception e) {
			LogUtil.log ("rcp.log", 4, "", e);
		}
	}
	
	/**
	 * The proxy service is only fetched from the org.eclipse.ui.ide bundle context and is not
	 * kept. Only its absence is logged.
	 */
	private void activateProxyService(){
        Bundle activatorBundle = Platform.getBundle("org.eclipse.ui.ide");
        Object proxyService = null;
        
        if (activatorBundle != null)
        {
            ServiceReference ref = activatorBundle.getBundleContext().getServiceReference(IProxyService.class.getName());
            
            if (ref != null)
            {
                proxyService = activatorBundle.getBundleContext().getService(ref);
            }
        }
        
        if (proxyService == null)
            LogUtil.log(this,4,"Proxy service could not be found.") ;       
    }
}

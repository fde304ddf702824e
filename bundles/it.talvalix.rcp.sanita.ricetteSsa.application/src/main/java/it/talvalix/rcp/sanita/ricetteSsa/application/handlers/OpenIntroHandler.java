/*
 * Command handler that brings up the workbench intro in the active window and hides the intro
 * toolbar's customize entry. It first shows the intro so the intro part and its site exist, then
 * walks the site's toolbar items. It makes the first item whose action is a CustomizeAction
 * invisible, forces a toolbar refresh, and shows the intro once more.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.intro.universal.CustomizeAction;
import org.eclipse.ui.intro.IIntroManager;

public class OpenIntroHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
	    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	    PlatformUI.getWorkbench().getIntroManager().showIntro(window, false);
		
		//in questo momento posso leggere la toolbar dell'intro part da nascondere
		IIntroManager introManager = PlatformUI.getWorkbench().getIntroManager();
		// The toolbar is only touched when the intro has a site; without one the handler just
		// shows the intro twice.
		if (introManager.getIntro().getIntroSite() != null) {
			// recupero l'action bar del site di intro
		    IToolBarManager toolBarManager = introManager.getIntro().getIntroSite().getActionBars().getToolBarManager();
			IContributionItem[] items = toolBarManager.getItems();
			for (int i = 0; i < items.length; i++) {
				IContributionItem item = items[i];
				if (item instanceof ActionContributionItem) {
					IAction action = ((ActionContributionItem) item).getAction();
					if (action instanceof CustomizeAction) {
						((ActionContributionItem) item).setVisible(false);
						// Only the first customize item is hidden; the loop stops there.
						break;
					}
				}
			}
			// visto che ho nascosto la voce nella toolbar dell'intro part faccio update
			introManager.getIntro().getIntroSite().getActionBars().getToolBarManager().update(true);
		}
		PlatformUI.getWorkbench().getIntroManager().showIntro(window, false);
		return null;
	}
}

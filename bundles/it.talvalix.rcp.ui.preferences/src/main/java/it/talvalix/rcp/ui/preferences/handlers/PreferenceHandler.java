/*
 * Command handler that opens the preferences dialog over the active workbench window's shell. It
 * reads the page to select from a command parameter and builds the page tree before creating the
 * dialog with the same id.
 */
package it.talvalix.rcp.ui.preferences.handlers;

import it.talvalix.rcp.ui.preferences.util.PreferenceManagerUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Handler del comando Preferenze del menu di default
 * 
 */
public class PreferenceHandler extends AbstractHandler implements IHandler {

	/**
	 * Command parameter key whose value is the id of the page to select.
	 */
	private static String PAGE = "it.talvalix.rcp.ui.preferences.selectedpage";

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getShell();
		
        // Recupera l'id della pagina di preferenze definito dall'utente.
		String selectedPage = event.getParameter(PAGE);
		
		// A new utility is made for each execution, and the tree is built on it before the dialog
		// is created from it.
		PreferenceManagerUtil pmu= new PreferenceManagerUtil();
		pmu.buildPreferencesTree(selectedPage);	
		pmu.createPreferenceDialog(selectedPage, shell);

		return null;
	}

}

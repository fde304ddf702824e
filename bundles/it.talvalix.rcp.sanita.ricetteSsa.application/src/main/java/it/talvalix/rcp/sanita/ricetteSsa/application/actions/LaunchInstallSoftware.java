/*
 * Workbench window action that, when run, executes the command with id
 * it.talvalix.rcp.update.installa through the handler service of the window received in init. Any
 * failure is reported in an error dialog instead of propagating. init must come before run, and
 * after dispose the stored window is null.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.actions;

import it.talvalix.rcp.core.util.RCPPlatformUIUtil;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * LaunchInstallSoftware 
 *
 */
public class LaunchInstallSoftware implements IWorkbenchWindowActionDelegate{

	private IWorkbenchWindow window;
	
	private final static String commandId = "it.talvalix.rcp.update.installa";
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) 
	{
		// The handler service comes from the window given to init, so the command runs in that
		// window's context.
		IHandlerService handlerService = window.getService( IHandlerService.class);
		try 
		{
			// No trigger event is passed; any exception the command raises, including one for an
			// undefined or disabled command, lands in the catch below.
			handlerService.executeCommand(commandId, null);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			RCPPlatformUIUtil.openDialog(RCPPlatformUIUtil.ERROR, window.getShell(), "Errore","Si è verificato un errore. Impossibile eseguire l'azione richiesta");
		}
			
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {

	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {		
		// The window belongs to the workbench: the delegate only drops its reference to it.
		window = null;
	}

}

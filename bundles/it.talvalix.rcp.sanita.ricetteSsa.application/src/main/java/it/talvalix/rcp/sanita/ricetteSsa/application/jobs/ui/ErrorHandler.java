package it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.statushandlers.StatusManager;

/**
 * Static helpers that show error messages to the user from any thread.
 */
public class ErrorHandler {
	
	/**
	 * Mostra una messaggio di errore
	 * 
	 * @param dialogName
	 * @param message
	 */
	public static void showErrorMessageDialog(final String dialogName, final String message) {
		// asyncExec queues the dialog on the UI thread, so job threads can call this; it returns
		// before the dialog appears.
		final Display display = Display.getDefault();
		display.asyncExec(new Runnable() {			
			@Override
			public void run() {
				// The active shell can be null when no application window has focus; the dialog
				// then opens without a parent.
				MessageDialog.openError(display.getActiveShell(), dialogName, message);			
			}
		});		
	}
	
	/**
	 * Mostra una messaggio di errore
	 * 
	 * @param message
	 */
	public static void showErrorDialog(String message) {
		// The plug-in id marks where the status came from; there is no attached exception.
		IStatus status = new Status(
				IStatus.ERROR, 
				"it.talvalix.rcp.sanita.ricetteSsa.application", 
				IStatus.OK, 
				message, 
				null);
		showErrorDialog(status);
	}
	
	/**
	 * Mostra una messaggio di errore
	 * 
	 * @param status
	 */
	public static void showErrorDialog(IStatus status) {
		// BLOCK asks the status manager to show the status modally.
		StatusManager.getManager().handle(status, StatusManager.BLOCK);
	}
}

/*
 * Holds a parsing error text and shows it in an ErrorParserDialog that is built on the SWT UI
 * thread.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui;

import it.talvalix.rcp.sanita.ricetteSsa.application.dialogs.ErrorParserDialog;

import org.eclipse.swt.widgets.Display;

public class ParserComma5Exception extends Exception{
	
	private String messageError;
	
	public ParserComma5Exception(String messageError){
		this.messageError = messageError;
	}
	
	/**
	 * Mostra l'errore di parsing in una finestra di dialogo
	 */
	public void showErrorMessageDialog() {

		final Display display = Display.getDefault();

		// asyncExec queues the dialog on the UI thread and returns at once, so background jobs can
		// call this method.
		display.asyncExec(new Runnable() {

			@Override
			public void run() {
				ErrorParserDialog dialog = new ErrorParserDialog(null, messageError);
				dialog.open();
			}
		});
	}

}

package it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui;

/**
 * Operazione annullata dall'utente (pulsante annulla del monitor): il messaggio viene mostrato in
 * una finestra di dialogo.
 */
public class CanceledOperationExcption extends Exception {

	private static final long serialVersionUID = 1L;

	private static final String titleDialog = "Operazione annullata";
	private static final String defaultMessage = "Operazione annullata dall'utente.";

	public CanceledOperationExcption() {
		super(defaultMessage);
	}

	public CanceledOperationExcption(String message) {
		super(message);
	}

	/**
	 * Mostra il messaggio di annullamento (anche da un thread diverso da quello dell'interfaccia)
	 */
	public void viewMessageError() {
		ErrorHandler.showErrorMessageDialog(titleDialog, getMessage());
	}
}

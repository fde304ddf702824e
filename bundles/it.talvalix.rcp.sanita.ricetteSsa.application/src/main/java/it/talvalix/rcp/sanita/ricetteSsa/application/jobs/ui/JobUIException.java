package it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui;

/**
 * Error raised by a job, carrying a message to show later in a dialog.
 */
public class JobUIException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * One title shared by every dialog these exceptions open.
	 */
	private static String titledialog ="Errore elaborazione";
	private String message = "";
	private Throwable e = null;

	/**
	 * 
	 * @param message
	 */
	public JobUIException(String message){
		// The message also goes to super, so getMessage() returns it (e.g. in the log).
		super(message);
		this.message = message;
	}
	
	/**
	 * 
	 * @param message
	 * @param e
	 */
	public JobUIException(String message,Throwable e){
		super(message, e);
		this.message = message;
		this.e = e;
	}
	
	/**
	 * Mostra il messaggio di errore in una finestra di dialogo
	 */
	public void showErrorDialog() {

		// Se c'è una throwable, presumo ci sia l'errore più completo
		if (e != null) {
			// The cause's message is appended with no separator.
			this.message =  this.message + getMessage(e);
		}

		ErrorHandler.showErrorMessageDialog(titledialog, this.message);
	}
	
	/**
	 * estrae messaggio d'errore più completo
	 * 
	 * @param e
	 * @return
	 */
	private static String getMessage(Throwable e){
		
		return e.getMessage();
	}
	
}

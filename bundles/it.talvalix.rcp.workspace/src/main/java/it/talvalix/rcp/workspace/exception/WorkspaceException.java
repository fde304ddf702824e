package it.talvalix.rcp.workspace.exception;

import it.talvalix.rcp.util.RCPException;

/**
 * Classe eccezione per la gestione del workspace
 * 
 *
 */
public class WorkspaceException extends RCPException{
	
	
	private static final long serialVersionUID = 4761156676801296172L;
	
	/**
	 * 
	 * @param message messaggio di errore
	 */
	public WorkspaceException(String message) {
		// Only the message is kept; callers here build it from the caught exception's message, so
		// the cause itself is dropped.
		super(message);
	}
	
}

/*
 * Checked exception wrapping the cause when the service answers Unauthorized.
 */
package it.talvalix.rcp.sanita.ricetteSsa.ws.exceptions;

public class AuthenticationFailedException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public AuthenticationFailedException(Throwable e){
		super(e);
	}
}

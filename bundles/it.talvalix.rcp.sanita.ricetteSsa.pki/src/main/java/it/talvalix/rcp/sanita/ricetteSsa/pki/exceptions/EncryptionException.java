/*
 * Checked exception wrapping any failure to set up the cipher or encrypt a PIN.
 */
package it.talvalix.rcp.sanita.ricetteSsa.pki.exceptions;

public class EncryptionException extends Exception {
	private static final long serialVersionUID = 1L;
	/**
	 * @param message
	 * @param e
	 */
	public EncryptionException(String message, Throwable e) {
		super(message, e);
	}

}

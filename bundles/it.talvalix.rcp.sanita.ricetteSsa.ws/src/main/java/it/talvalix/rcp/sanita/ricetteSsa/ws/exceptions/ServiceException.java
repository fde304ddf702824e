package it.talvalix.rcp.sanita.ricetteSsa.ws.exceptions;

/**
 * Thrown when the service call fails for any reason other than authentication. The original
 * exception is kept as the cause.
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(Throwable e) {
		super(e);
	}
}

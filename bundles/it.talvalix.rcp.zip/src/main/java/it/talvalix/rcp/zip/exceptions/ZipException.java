/*
 * Checked exception for the zip utilities that logs its message, with an "(E) " prefix, as soon as
 * it is constructed.
 */
package it.talvalix.rcp.zip.exceptions;

import it.talvalix.utilities.log4j.LogUtil;

public class ZipException extends Exception {
	
	private static final long serialVersionUID = 813596798128568631L;
	
	/**
	 * Kept apart from the superclass message, so setMessage changes what getMessage returns.
	 */
	private String message;

	public ZipException(String message) {
		super(message);
		this.message = message;
		LogUtil.log(this,4,"(E) "+message);
	}
	
	public ZipException(String message,Exception e) {
		super(message,e);
		this.message = message;
		LogUtil.log(this,4,"(E) "+message,e);
	}
	
	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
}

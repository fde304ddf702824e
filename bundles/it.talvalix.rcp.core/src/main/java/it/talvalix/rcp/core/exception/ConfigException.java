package it.talvalix.rcp.core.exception;

import it.talvalix.rcp.util.RCPException;

/**
 * Errore nel file di configurazione dell'applicazione (non valido rispetto a xsd/Desktop.xsd o
 * non leggibile da JAXB).
 */
public class ConfigException extends RCPException {

	private static final long serialVersionUID = 1L;

	public ConfigException(String message, Exception e) {
		super(message, e);
	}
}

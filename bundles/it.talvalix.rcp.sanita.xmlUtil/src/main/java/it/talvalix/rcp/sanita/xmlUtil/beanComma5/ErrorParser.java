/*
 * Record of one parse error: message, line number and record identifiers.
 */
package it.talvalix.rcp.sanita.xmlUtil.beanComma5;

public class ErrorParser {

	public static final int NUM_MAX_ERRORI = 20;

	public int rigaErrore;
	public String msgErrore;
	public RicettaBean ricettaErrore;
}

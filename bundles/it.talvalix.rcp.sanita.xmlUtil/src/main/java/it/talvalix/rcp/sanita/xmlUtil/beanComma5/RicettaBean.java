/*
 * Holds the region, production year and ProgRicettaRicettario values of one record; the constants
 * are the element names MyHandler matches.
 */
package it.talvalix.rcp.sanita.xmlUtil.beanComma5;

public class RicettaBean {

	public static final String REGIONE = "CodRegione";
	public static final String ANNO_PRODUZIONE = "AnnoProduzione";
	public static final String PROG_RICETTARIO = "ProgRicettaRicettario";

	public String regione;

	public String anno;

	public String progRicettario;
}

/*
 * NLS fills each public static String field from the entry with the same key in this package's
 * messages bundle, so every field name must match a key.
 */
package it.talvalix.rcp.update.util;

import org.eclipse.osgi.util.NLS;

/**
 * Messaggi del plug-in degli aggiornamenti (messages.properties nello stesso package).
 */
public class Messages extends NLS {

	/**
	 * Base name of the bundle, without the .properties suffix or locale.
	 */
	private static final String BUNDLE_NAME = "it.talvalix.rcp.update.util.messages"; //$NON-NLS-1$

	public static String P2Util_NomeJob;
	public static String P2Util_Ricerca;
	public static String P2Util_ImpostazioniMancanti;
	public static String P2Util_NessunAgente;
	public static String P2Util_RepositoryNonDisponibile;
	public static String P2Util_NessunProfilo;
	public static String P2Util_NessunAggiornamento;
	public static String P2Util_Installati;
	public static String P2Util_Errore;
	public static String P2Util_TitoloRiavvio;
	public static String P2Util_DomandaRiavvio;
	public static String P2Util_RiavvioAlProssimoAvvio;

	/**
	 * Bound by InstallaSoftwareHandler with the message of the exception it caught.
	 */
	public static String InstallaSoftwareHandler_Errore;

	static {
		// Runs once, when the class first loads, so the fields are filled before any caller reads
		// them.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}

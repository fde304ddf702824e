/*
 * Holds localized error and cancellation texts. Eclipse NLS fills each public static String field
 * from the key of the same name in the messages bundle.
 */
package it.talvalix.rcp.chunkupload.message;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS{
	private static final String BUNDLE_NAME = "it.talvalix.rcp.chunkupload.message.messages";
	
	public static String errore_annullamento;	
	public static String errore_connessione;
	public static String errore_autenticazione;
	public static String errore_upload;
	public static String upload_cancellato;
	public static String errore_percorso;
	public static String errore_risposta_server;
	public static String errore_generico;

	static {
	    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	  }

	  /**
	   * The private constructor stops the class from being instantiated. It is used only through
	   * its static fields.
	   */
	  private Messages() {
	    // not called
	  }

}

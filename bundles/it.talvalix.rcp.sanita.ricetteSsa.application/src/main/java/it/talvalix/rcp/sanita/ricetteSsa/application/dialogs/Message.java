package it.talvalix.rcp.sanita.ricetteSsa.application.dialogs;

import org.eclipse.osgi.util.NLS;

/**
 * Clase che estende NLS e rappresenta il bundle alla risorsa in cui sono contenuti i messaggi per l'internazionalizzazione della 
 * classe attuale. I membri statici pubblici di questa classe memorizzano i messaggi localizzati.
 * 
 * @see NLS
 */
public class Message extends NLS {

	private static final String BUNDLE_NAME = "it.talvalix.rcp.sanita.ricetteSsa.application.dialogs.systemInfoText"; 

	/**
	 * Each public static String field is filled at class load with the bundle value whose key
	 * matches the field name. Renaming a field means renaming its key in systemInfoText too.
	 */
	public static String versioneClient;
	public static String cartellaClient;
	public static String sistemaOperativo;
	public static String versioneJava;
	public static String versioneSchemaFarm;
	public static String versioneSchemaStrutt;

	/**
	 * Si assicura che tutti i messaggi siano inizializzati correttamente. 
	 * Inizializza NLS con il nome del bundle e la classe dell'oggetto.
	 * 
	 * @see NLS#initializeMessages(String, Class)
	 */
	static {
		NLS.initializeMessages(BUNDLE_NAME, Message.class);
	}
	


}

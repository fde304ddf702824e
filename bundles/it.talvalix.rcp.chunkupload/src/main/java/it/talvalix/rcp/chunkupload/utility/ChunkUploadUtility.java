package it.talvalix.rcp.chunkupload.utility;

import it.talvalix.rcp.chunkupload.model.OpzioniChunkUploadBean;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.codec.binary.Base64;

/**
 * Utility per la lettura delle opzioni di chunk upload da un file di properties
 * 
 */
public class ChunkUploadUtility {

	/*
	 * reference a Properties: resta nulla finche' non viene valorizzata da creaOpzioniDaProperties o setProperties
	 */
	private Properties prop = null;
	
	private OpzioniChunkUploadBean opzioni;

	int esito;

	// se true le properties vengono lette da un url locale fisso invece che da quello passato
	private static boolean ambienteRSA = false;
	private static final String DEFAULT_BASE_URL = "/";
	private int debug = 1;
	private int debuglevel = 1;
	
	
	/**
	 * Costruttore
	 */
	public ChunkUploadUtility() {
		// The same bean is reused by every call to creaOpzioniDaProperties. Optional keys without
		// a default keep values from an earlier call.
		opzioni = new OpzioniChunkUploadBean();
	}

	public boolean creaOpzioniDaProperties(Properties propertiesFile) {		
    		
		boolean ok = true;
		// The stored properties are replaced even when the new value is null or turns out invalid.
		prop = propertiesFile;
		
		// controlla che properties sia valorizzata
		if (prop == null) {
			ok = false;
		}
		
		if (ok) {
	    
			String[] filestype = null;
	    	
			try {
	    			 
	    		if (!prop.entrySet().isEmpty()) {	//controllo che non sia vuoto
		    		
		    		if ( prop.getProperty("debug") != null ) {		//leggo il parametro opzionale debug: usato per fare un po' di log
		    			opzioni.setDebug(Integer.parseInt(prop.getProperty("debug")));		//conversione del debug (property) da String a Int
		    		} else {
		    			// The default 1 is written into opzioni, so key logging below is on unless
		    			// debug is set to 0.
		    			setDebug(debug);		//assegno il default
		    		}
		    		
		    		// When url is blank, this block runs only if servlet is set and not "y" (any
		    		// case). If both url and servlet are missing, the servlet lookup throws, the
		    		// catch below runs and the method returns false.
		    		if ( prop.getProperty("url") != null && !prop.getProperty("url").trim().equals("") || !prop.getProperty("servlet").toLowerCase().equals("y") ) {		// controllo che url sia inserita
		    			//per il parametro url, posso assegnare il base url di default
		    			if ( prop.getProperty("url") != null && !prop.getProperty("url").trim().equals("") ) {		//controllo nel caso di assenza di url, allora si inserisce il baseUrl corrente
			    			// A value containing "http:" or "https:" anywhere counts as absolute
			    			// and is only trimmed. Anything else is normalized and prefixed with
			    			// "/", e.g. "/querySoggetto/" becomes "/querySoggetto".
			    			if ( prop.getProperty("url").indexOf("http:") == -1 && prop.getProperty("url").indexOf("https:") == -1) {
			    				//url relativo
			    				opzioni.setUploadUrl(getBaseUrl().concat(normalizzaUrl(prop.getProperty("url"))));
			    			} else {
			    				//url assoluto
			    				opzioni.setUploadUrl(prop.getProperty("url").trim());
			    			}
			    		} else {
			    			//assenza di url corrisponde a path relativo dello stesso server
			    			opzioni.setUploadUrl(getBaseUrl());
			    		}
				    	if ( prop.getProperty("max_upload") != null ) {		//leggo il parametro opzionale max_upload
				    		opzioni.setMax_upload(Long.parseLong(prop.getProperty("max_upload").trim()));		//conversione del max_upload (property) da String a Long
				    	}
				    	if ( prop.getProperty("max_file") != null ) {		//leggo il parametro opzionale max_file
				    		opzioni.setMax_file(Long.parseLong(prop.getProperty("max_file").trim()));		//conversione del max_file (property) da String a Long
				    	}
				    	if ( prop.getProperty("monitor_keep_visible") != null ) {		//leggo il parametro opzionale monitor_keep_visible
				    		opzioni.setMonitor_keep_visible(prop.getProperty("monitor_keep_visible").toLowerCase());
				    	}
				    	if ( prop.getProperty("chunk_size") != null ) {		//leggo il parametro opzionale chunk_size
				    		opzioni.setChunk_size(Integer.parseInt(prop.getProperty("chunk_size").trim()));		//conversione del chunk_size (property) da String a Int
				    	}
				    	if ( prop.getProperty("debuglevel") != null ) {		//leggo il parametro opzionale debuglevel
				    		opzioni.setDebuglevel(Integer.parseInt(prop.getProperty("debuglevel").trim()));		//conversione del debuglevel (property) da String a Int
				    	} else {
				    		opzioni.setDebuglevel(debuglevel);		//assegno il default
				    	}
				    	if ( prop.getProperty("method") != null ) {		//leggo il parametro opzionale method
				    		opzioni.setMethod(prop.getProperty("method").toUpperCase()); 
				    	}
				    	if ( prop.getProperty("multiselection") != null ) {		//leggo il parametro opzionale multiselection
				    		opzioni.setMultiselection(Integer.parseInt(prop.getProperty("multiselection").trim()));		//conversione del multiselection (property) da String a Int
				    	}
				    	if ( prop.getProperty("multithread") != null ) {		//leggo il parametro opzionale multithread
				    		opzioni.setMultithread(Integer.parseInt(prop.getProperty("multithread").trim()));		//conversione del multithread (property) da String a Int
				    	} else {
				    		opzioni.setMultithread(0);		//assegno il default (off)
				    	}
				    	if ( prop.getProperty("num_invii") != null ) {		//leggo il parametro opzionale num_invii
				    		opzioni.setNum_invii(Integer.parseInt(prop.getProperty("num_invii").trim()));		//conversione del num_invii (property) da String a Int
				    	} else {
				    		opzioni.setNum_invii(0);		//assegno il default 0
				    	}
				    	if ( prop.getProperty("autoredirect") != null ) {		//leggo il parametro opzionale autoredirect
				    		opzioni.setAutoRedirect(Integer.parseInt(prop.getProperty("autoredirect").trim()));		//conversione del autoredirect (property) da String a Int
				    	} else {
				    		opzioni.setAutoRedirect(0);		//assegno il default (off)
				    	}
				    	if ( prop.getProperty("dir") != null ) {		//leggo il parametro opzionale dir
				    		opzioni.setDir(Integer.parseInt(prop.getProperty("dir").trim()));		//conversione del dir (property) da String a Int
				    	}
				    	if ( prop.getProperty("includesubdir") != null ) {		//leggo il parametro opzionale includesubdir
				    		opzioni.setIncludesubdir(Integer.parseInt(prop.getProperty("includesubdir").trim()));		//conversione del includesubdir (property) da String a Int
				    	}
				    	if ( prop.getProperty("compression") != null ) {		//leggo il parametro opzionale compression
				    		// Only the first character is kept, e.g. "yes" becomes 'y'.
				    		opzioni.setCompression(prop.getProperty("compression").trim().charAt(0)); 
				    	}
				    	if ( prop.getProperty("encrypt") != null ) {		//leggo il parametro opzionale encrypt
				    		opzioni.setEncrypt(prop.getProperty("encrypt").trim().charAt(0)); 
				    	}
				    	if ( prop.getProperty("servlet") != null ) {		//leggo il parametro opzionale servlet
				    		opzioni.setServlet(prop.getProperty("servlet").trim().charAt(0)); 
				    	}
				    	
				    	if ( prop.getProperty("filestype") != null ) {		//leggo il parametro opzionale filestype
				    		StringTokenizer strtoken = new StringTokenizer(prop.getProperty("filestype")," ");	//scompongo la lista dei tipi con delimitatore lo spazio
				    		int cont = 0;
				    		// Runs of spaces count as one delimiter, so "pdf  doc" gives two
				    		// entries.
				    		filestype = new String[strtoken.countTokens()];	//array di String per la scomposizione
				    		while (strtoken.hasMoreElements()) {	//scompongo la lista dei tipi ripetendolo
								filestype [cont] = (String)strtoken.nextElement();
								cont ++;
							}
						}
				    	// When filestype is absent this sets null, clearing any earlier list.
				    	opzioni.setFilestype(filestype);
				    	if ( prop.getProperty("size_exceeded") != null ) {		//leggo il parametro facoltativo size_exceeded
				    		opzioni.setSize_exceeded(prop.getProperty("size_exceeded"));
				    	}
		    		} else {
		    			ok = false; 
		    		}
	    		} else {
	    			ok = false;		//nessuna proprieta' presente
	        	}	    		
	    		//stampa dei parametri in console
	    		if ( opzioni.getDebug() > 0 ) {	//stampa della mappa dei parametri chiave -> valore
	    			Enumeration<Object> key = prop.keys();
	    			Enumeration<Object> values = prop.elements();		    		
	    			int cont = 0;
	    			while ( key.hasMoreElements() ) {
	    				LogUtil.log("it.talvalix.rcp.chunkupload ", 1,new StringBuilder(String.valueOf(cont ++)).append("-").append(key.nextElement()).append(":").append(values.nextElement()).toString());
	    			}
	    			// With debug on, the method returns here after logging. Keys and elements of
	    			// the same unmodified Properties are read in the same order, so each pair
	    			// printed belongs together.
	    			return ok;
				}	    		    			    			    			    			    		
			} catch (Exception e) {
				e.printStackTrace();
				ok = false; 
			}	    		    	
		}
	   	return ok;
	}

	/**
	 * Metodo privato, invocato all'interno di creaOpzioniDaProperties per la normalizzazione dell'url
	 * Es:
	 * /querySoggetto/ -> querySoggetto
	 * querySoggetto -> querySoggetto
	 * @param path
	 * @return
	 */
	private String normalizzaUrl(String path) {
		if(path!=null){
			path = path.replace('\\', '/');
			// Backslashes are already turned into slashes, so both kinds of leading and trailing
			// separator are stripped.
			while (path.startsWith("/")) {
				path = path.substring(1);
			}
			while (path.endsWith("/")) {
				path = path.substring(0, path.length()-1); 
			}
			// This is a single pass, so "a///b" becomes "a//b".
			path = path.replace("//", "/");
			return path;
		}else{
			return path;
		}
	}
	
	/**
	 * @param mod
	 */
	public void setDebug(int mod) {	//imposta il livello di debug ( = 0 nessuno, = 1 verboso)
		opzioni.setDebug(mod);
	}

	/**
	 * Load the properties instance
	 * @return
	 */
	public Properties downloadPropertiesFile(String propertiesFileUrl) throws IOException {
		
		Properties prop = null;
		InputStream inputStream = null;
		URL url = null;
		try {
			if (ambienteRSA) {
				url = new URL("http://localhost:8081/ChunkUploadNewWeb/chunkupload.properties");
				inputStream = url.openStream();
				prop = new Properties();
				prop.load(inputStream);
			} else {
				// With no URL and the fixed local source off, the method returns null instead of
				// throwing.
				if (propertiesFileUrl != null && !propertiesFileUrl.equals("")) {
					url = new URL(propertiesFileUrl);
					inputStream = url.openStream();
					prop = new Properties();
					prop.load(inputStream);
				}
			}
		} catch (java.io.IOException ioe) {
			ioe.printStackTrace();
			// Only the message is carried over; the original exception is not attached as the
			// cause.
			throw new java.io.IOException(ioe.getMessage());
		} finally {
			try {
				if ( inputStream != null ) {
					inputStream.close();
				}
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		return prop;
	}

	
	/*
	 * 
	 * ---- GETTER & SETTER ----
	 * 
	 */

	/**
	 * @return the properties
	 */
	public Properties getProperties() {
		return prop;
	}

	/**
	 * @param prop
	 */
	public void setProperties(Properties prop) {
		this.prop = prop;
	}

	/**
	 * @return the opzioni
	 */
	public OpzioniChunkUploadBean getOpzioni() {
		return opzioni;
	}

	/**
	 * @param opzioni
	 */
	public void setOpzioni(OpzioniChunkUploadBean opzioni) {
		this.opzioni = opzioni;
	}
	
	public int getEsito(){
		return this.esito;
	}
	
	private String getBaseUrl() {
		String baseUrl = "";
		// The base URL is always "/".
		baseUrl = baseUrl.concat(DEFAULT_BASE_URL);
		return baseUrl;
	}

	public static String getBasicAutToken(String user, String password) {
		// A null user or password becomes the text "null". The bytes use the platform default
		// charset, so non-ASCII credentials can encode differently on different hosts.
		String author = new StringBuilder(String.valueOf(user)).append(":").append(password).toString();
		String base64 = new String(Base64.encodeBase64(author.getBytes()));		
		// For example, "user" and "pw" give "Basic dXNlcjpwdw==".
		return new StringBuilder("Basic ").append(base64).toString();
	}
}

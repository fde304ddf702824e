/*
 * Holds the chunk upload options as plain fields, each with one getter and one setter, starting
 * from the defaults below. No setter checks or converts its value. Yes/no switches are chars or
 * ints rather than booleans, so callers must compare against the exact value, e.g. 'y'. The three
 * maps start empty and are handed out by reference, so a caller filling getRequestPropertyMap() or
 * getRequestUrlParameter() changes the bean itself.
 */
package it.talvalix.rcp.chunkupload.model;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Opzioni del chunk upload, lette dal file di properties (ChunkUploadUtility). I valori iniziali
 * valgono per le chiavi che il file omette; algoritmo del digest, timeout di lettura, protocollo
 * TLS e codifica del nome file non sono nel file e restano quelli iniziali se il chiamante non li
 * cambia. requestPropertyMap contiene gli header da inviare (es. Authorization), 
 * requestUrlParameter i parametri aggiunti a ogni url, responseHeaderMap gli header dell'ultima
 * risposta (per rimandarne i cookie).
 */
public class OpzioniChunkUploadBean {

	/**
	 * No default: null until the caller sets it.
	 */
	private String filePropertiesUrl;
	/**
	 * Default "/", used as given until replaced; nothing checks its form.
	 */
	private String uploadUrl = "/";
	/**
	 * Both limits are long, so sizes beyond the int range fit, such as a file over 2 GiB. Both
	 * start at 0.
	 */
	private long max_upload = 0L;
	private long max_file = 0L;
	/**
	 * A String switch, unlike the char flags below; its default is "n".
	 */
	private String monitor_keep_visible = "n";
	/**
	 * 64 * 1024 = 65536.
	 */
	private int chunk_size = 64 * 1024;
	private int debug = 1;
	private int debuglevel = 1;
	/**
	 * Default "POST"; any string is accepted.
	 */
	private String method = "POST";
	private int multiselection = 0;
	private int multithread = 0;
	private int num_invii = 0;
	private int autoRedirect = 0;
	private int dir = 0;
	private int includesubdir = 0;
	/**
	 * Compression and encryption start off ('n'). By the getter contract, servlet 'y' means the
	 * file name goes in the nfile parameter by default.
	 */
	private char compression = 'n';
	private char encrypt = 'n';
	private char servlet = 'y';
	/**
	 * No default array: getFilestype returns null until set, and the setter keeps the caller's own
	 * array rather than a copy.
	 */
	private String[] filestype;
	private String size_exceeded;
	/**
	 * Default "MD5", kept as a name string; nothing here checks that such an algorithm exists.
	 */
	private String digestAlg = "MD5";
	// millisecondi
	private int readTimeout = 60000;
	/**
	 * Default "TLS", kept as a protocol name string.
	 */
	private String securityProtocol = "TLS";
	// 1: nome file codificato (URLEncoder) nell'url
	private int encodeNomeFile = 1;
	/**
	 * Both request tables are Hashtable, which throws NullPointerException on a null key or value,
	 * so each entry needs both a name and a value.
	 */
	private Hashtable<String, String> requestPropertyMap = new Hashtable<String, String>();
	private Hashtable<String, String> requestUrlParameter = new Hashtable<String, String>();
	/**
	 * A HashMap, which unlike the Hashtables above accepts a null key and null values; starts
	 * empty.
	 */
	private Map<String, List<String>> responseHeaderMap = new HashMap<String, List<String>>();

	public String getFilePropertiesUrl() {
		return filePropertiesUrl;
	}

	public void setFilePropertiesUrl(String filePropertiesUrl) {
		this.filePropertiesUrl = filePropertiesUrl;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public long getMax_upload() {
		return max_upload;
	}

	public void setMax_upload(long max_upload) {
		this.max_upload = max_upload;
	}

	public long getMax_file() {
		return max_file;
	}

	public void setMax_file(long max_file) {
		this.max_file = max_file;
	}

	public String getMonitor_keep_visible() {
		return monitor_keep_visible;
	}

	public void setMonitor_keep_visible(String monitor_keep_visible) {
		this.monitor_keep_visible = monitor_keep_visible;
	}

	public int getChunk_size() {
		return chunk_size;
	}

	public void setChunk_size(int chunk_size) {
		this.chunk_size = chunk_size;
	}

	public int getDebug() {
		return debug;
	}

	public void setDebug(int debug) {
		this.debug = debug;
	}

	public int getDebuglevel() {
		return debuglevel;
	}

	public void setDebuglevel(int debuglevel) {
		this.debuglevel = debuglevel;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public int getMultiselection() {
		return multiselection;
	}

	public void setMultiselection(int multiselection) {
		this.multiselection = multiselection;
	}

	public int getMultithread() {
		return multithread;
	}

	public void setMultithread(int multithread) {
		this.multithread = multithread;
	}

	public int getNum_invii() {
		return num_invii;
	}

	public void setNum_invii(int num_invii) {
		this.num_invii = num_invii;
	}

	public int getAutoRedirect() {
		return autoRedirect;
	}

	public void setAutoRedirect(int autoRedirect) {
		this.autoRedirect = autoRedirect;
	}

	public int getDir() {
		return dir;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	public int getIncludesubdir() {
		return includesubdir;
	}

	public void setIncludesubdir(int includesubdir) {
		this.includesubdir = includesubdir;
	}

	/**
	 * @return 'y' se i blocchi vengono compressi (Deflater)
	 */
	public char getCompression() {
		return compression;
	}

	public void setCompression(char compression) {
		this.compression = compression;
	}

	/**
	 * @return 'y' se i blocchi vengono cifrati (AES/CFB8)
	 */
	public char getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(char encrypt) {
		this.encrypt = encrypt;
	}

	/**
	 * @return 'y' se il nome file va nel parametro nfile, 'n' se va accodato all'url
	 */
	public char getServlet() {
		return servlet;
	}

	public void setServlet(char servlet) {
		this.servlet = servlet;
	}

	public String[] getFilestype() {
		return filestype;
	}

	public void setFilestype(String[] filestype) {
		this.filestype = filestype;
	}

	public String getSize_exceeded() {
		return size_exceeded;
	}

	public void setSize_exceeded(String size_exceeded) {
		this.size_exceeded = size_exceeded;
	}

	public String getDigestAlg() {
		return digestAlg;
	}

	public void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public String getSecurityProtocol() {
		return securityProtocol;
	}

	public void setSecurityProtocol(String securityProtocol) {
		this.securityProtocol = securityProtocol;
	}

	public int getEncodeNomeFile() {
		return encodeNomeFile;
	}

	public void setEncodeNomeFile(int encodeNomeFile) {
		this.encodeNomeFile = encodeNomeFile;
	}

	/**
	 * Returns the live table, not a copy: entries put here become part of the bean from then on.
	 */
	public Hashtable<String, String> getRequestPropertyMap() {
		return requestPropertyMap;
	}

	/**
	 * Replaces the reference; a null passed here is stored and later returned by the getter.
	 */
	public void setRequestPropertyMap(Hashtable<String, String> requestPropertyMap) {
		this.requestPropertyMap = requestPropertyMap;
	}

	public Hashtable<String, String> getRequestUrlParameter() {
		return requestUrlParameter;
	}

	public void setRequestUrlParameter(Hashtable<String, String> requestUrlParameter) {
		this.requestUrlParameter = requestUrlParameter;
	}

	/**
	 * Returns the live map, so clearing or filling it changes the bean's state directly.
	 */
	public Map<String, List<String>> getResponseHeaderMap() {
		return responseHeaderMap;
	}

	public void setResponseHeaderMap(Map<String, List<String>> responseHeaderMap) {
		this.responseHeaderMap = responseHeaderMap;
	}
}

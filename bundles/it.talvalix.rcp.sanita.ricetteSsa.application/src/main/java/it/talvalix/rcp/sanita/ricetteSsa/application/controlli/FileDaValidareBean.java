/*
 * Carries one file's state through the Facade steps: the source XML, the zip that CreaZipFile
 * produces, and string fields the steps can fill in. The multiFile flag is fixed at construction,
 * while init points the bean at a new XML path and clears every other per-file value, so one bean
 * can be reused from file to file.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.controlli;

import java.io.File;

public class FileDaValidareBean {
	
	private String pathfileXML = null;
	private String pathfileZIP = null;
	
	private File fileXML = null;
	private File fileZIP = null;
	private String telematico1;
	private String telematico2;
	private String telematico3;
	private String telematico4;
	private String tipoFile;
	
	private boolean multiFile = false; 
	
	public FileDaValidareBean(boolean multiFile) {
		this.multiFile = multiFile;
	}

	/**
	 * Call init before the steps run: CreaZipFile and MoveToFileValidati dereference getFileXML,
	 * which is null on a fresh bean.
	 */
	public void init(String pathFileXML){
		pathfileXML = pathFileXML;
		fileXML = new File(pathFileXML);
		pathfileZIP = null;
		fileZIP = null;
		telematico1 = null;
		telematico2 = null;
		telematico3 = null;
		telematico4 = null;
		tipoFile = null;
	}
	
	public boolean isMultiFile() {
		return multiFile;
	}

	public File getFileXML() {
		return fileXML;
	}
	/**
	 * The setters do not keep pathfileXML and fileXML in step; only init sets both together.
	 */
	public void setFileXML(File fileXML) {
		this.fileXML = fileXML;
	}
	public File getFileZIP() {
		return fileZIP;
	}
	public void setFileZIP(File fileZIP) {
		this.fileZIP = fileZIP;
	}
	public String getPathfileXML() {
		return pathfileXML;
	}
	public void setPathfileXML(String pathfileXML) {
		this.pathfileXML = pathfileXML;
	}
	public String getPathfileZIP() {
		return pathfileZIP;
	}
	public void setPathfileZIP(String pathfileZIP) {
		this.pathfileZIP = pathfileZIP;
	}

	public String getTelematico1() {
		return telematico1;
	}

	public void setTelematico1(String telematico1) {
		this.telematico1 = telematico1;
	}

	public String getTelematico2() {
		return telematico2;
	}

	public void setTelematico2(String telematico2) {
		this.telematico2 = telematico2;
	}

	public String getTelematico3() {
		return telematico3;
	}

	public void setTelematico3(String telematico3) {
		this.telematico3 = telematico3;
	}

	public String getTelematico4() {
		return telematico4;
	}

	public void setTelematico4(String telematico4) {
		this.telematico4 = telematico4;
	}

	public String getTipoFile() {
		return tipoFile;
	}

	public void setTipoFile(String tipoFile) {
		this.tipoFile = tipoFile;
	}
	
}

/*
 * Carries one document display request: the document URL, a view title and a flag for copying the
 * file to a .txt temp file first; fields start as null or false.
 */
package it.talvalix.rcp.ui.utils;

import java.net.URL;

public class ParametriVisualizzatoreDocBean {
	
	String titoloView = null;
	URL url = null;
	boolean convertTXT = false;
	
	public String getTitoloView() {
		return titoloView;
	}
	public void setTitoloView(String titoloView) {
		this.titoloView = titoloView;
	}
	public URL getUrl() {
		return url;
	}
	public void setUrl(URL url) {
		this.url = url;
	}
	
	public boolean isConvertTXT() {
		return convertTXT;
	}
	public void setConvertTXT(boolean convertTXT) {
		this.convertTXT = convertTXT;
	}
	
	
}

package it.talvalix.rcp.sanita.ricetteSsa.application.utils;

import it.talvalix.utilities.log4j.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Dictionary;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class Utils {
	
	/**
	 * Restituisce la dimensione di un file in formato leggibile
	 * (B, KB, MB, GB, TB)
	 * 
	 * @param size
	 * @return
	 */
	public static String readableFileSize(long size) {
	    if(size <= 0) return "0";
	    final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
	    // The number of whole factors of 1024 in size selects the unit; 1536 gives 1, so 1536/1024
	    // = 1.5 KB.
	    int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
	    // The decimal separator follows the default locale.
	    return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}
	
	
	/**
	 * Sospende l'esecuzione per 'ms' millisecondi
	 * 
	 * @param ms
	 * @throws Exception
	 */
	public static void sleep(int ms) throws Exception {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			LogUtil.log("rcp.log", 4, "errore in sleep...", e);
			// Logged, then rethrown so the caller still sees the interruption.
			throw e;
		}
	}
	
	/**
	 * Estrae il file selezionato e restituisce un array di bytes
	 * 
	 * @param file
	 * @return
	 */
	public static byte[] getBytesFromFile(File file) throws IOException, Exception {
		InputStream is = null;
		byte[] bytes = null;
		
		try {
			is = new FileInputStream(file);
	
		    long length = file.length();
		    bytes = new byte[(int) length];
	
		    int offset = 0, numRead = 0;
		    // read may return fewer bytes than asked, so loop until the array is full or read
		    // returns -1.
		    while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length-offset)) >= 0) {
		        offset += numRead;
		    }
	
		    // The stream ended before file.length() bytes were read.
		    if (offset < bytes.length) {
		        throw new IOException("Non è possibile leggere completamente il file " + file.getName());
		    }		    	    				
		} finally {	    
		    // The stream is closed on both success and failure.
		    if (is != null) is.close();
		}
		return bytes;
	}
	
	private static String getVersionLine(String bundleVersion ) {
		// Drops the last dot segment, e.g. "1.2.3.qualifier" becomes "1.2.3"; with no dot,
		// substring throws.
		int index = bundleVersion.lastIndexOf('.');
		return bundleVersion.substring(0, index);		
	}	
	
	/**
	 *  Restituisce la versione del client
	 * @return 
	 */
	public static String getClientVersion() {
		Bundle bundle = Platform.getBundle("it.talvalix.rcp.sanita.ricetteSsa.application");
		Dictionary<?, ?> headers = bundle.getHeaders();
		// A missing header gives null and getVersionLine throws NullPointerException.
		return getVersionLine((String) headers.get("Bundle-version"));
	
	}
	
	/**
	 * 
	 * @param milliSecond
	 * @param format
	 * @return
	 * @throws Exception
	 */
	public static String convertLongInDateString(long milliSecond, String format) throws Exception { 
		Date date = new Date(milliSecond);
		// A null format falls back to the default pattern.
		if (format == null) 
			return Utils.formattingDate(date);
		else
			return Utils.formattingDate(date, format);
	}
	
	/**
	 * 
	 * @param milliSecond
	 * @return
	 * @throws Exception
	 */
	public static String convertLongInDateString(long milliSecond) throws Exception { 
		Date date = new Date(milliSecond);
		return Utils.formattingDate(date);
	}
	
	/**
	 * 
	 * @param date
	 * @param format
	 * @return
	 * @throws Exception
	 */
	public static String formattingDate(Date date, String format) throws Exception { 
		try {
		    // A new formatter on each call, since SimpleDateFormat is not thread-safe; an invalid
		    // pattern throws IllegalArgumentException.
		    SimpleDateFormat sd= new SimpleDateFormat(format);
		    sd.setLenient(false);
		    return sd.format(date);
		} catch (Exception e) { 
			throw e;
		}
	}
	
	
	/**
	 * 
	 * @param date
	 * @return
	 * @throws Exception
	 */
	public static String formattingDate(Date date) throws Exception { 
		try {
		    // Day-month-year with 24-hour time.
		    SimpleDateFormat sd= new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		    sd.setLenient(false);
		    return sd.format(date);
		} catch (Exception e) { 
			throw e;
		}
	}
	
	/**
	 * 
	 * @param size
	 * @return
	 */
	public static boolean isFileToBig(long size) { 
		
		//dimensione massima pemessa di un file
		long minsizemax = 6000000L;
		
		//file da 6Mb in Byte
		if (size<minsizemax)
			return false;
		else
			return true;
			
	}
}

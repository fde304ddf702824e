/*
 * Declares an input path and an output given either as a path or as an open FileOutputStream, with
 * scriviMulti taking two strings.
 */
package it.talvalix.rcp.controlli.definizioni.interfaces;

import java.io.FileOutputStream;
import java.util.Vector;

public interface IClasseControlloMultiFile {
	
	void setFileIn(final String fileToCheck);
	void setFileOutput(final FileOutputStream fos);
	void setFileOut(final String rsInFile);
			
	void inizializzaMulti();
	String getFileIn();
	String getFileOut();
	FileOutputStream getFileOutput();
	int getLunghezza(); 
	Vector<Boolean> getParametri();
	/**
	 * Returns an untyped Vector<Object>, so callers must cast each element.
	 */
	Vector<Object> scriviMulti(final String righe, final String righeOut);
	
}

/*
 * Declares one action, controlla, which takes three strings and may throw IOException, alongside
 * getters and setters that implementations expose around it.
 */
package it.talvalix.rcp.controlli.definizioni.interfaces;

import java.io.IOException;

public interface IClasseControllo {
	
	void controlla(final String fileIn, String parametri, final String ambiente) throws IOException;
	/**
	 * Returns a boxed Integer, so an implementation may return null.
	 */
	Integer getPercentuale();
	void setAnnulla(final Boolean annulla);
	String getMainException();
	String restituisciRiepilogo();
	void setAutentica(final Boolean doAut);
	int getEsito();
	void stampaFileDiagnostico(final String percorso, final String extension) throws IOException;

}

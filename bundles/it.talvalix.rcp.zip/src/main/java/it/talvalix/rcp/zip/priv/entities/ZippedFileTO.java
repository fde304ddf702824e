package it.talvalix.rcp.zip.priv.entities;

import java.io.FileInputStream;

/**
 * Jave Bean used to pass to a method parameters of zip file's content. 
 *
 */
public class ZippedFileTO {

	/**
	 * Stream.
	 */
	public FileInputStream fis;

	/**
	 * Nome file.
	 */
	public String fileName;

	/**
	 * Costruttore parametrico.
	 * @param nomeFile nome file.
	 * @param stream contenuto da salvare
	 */
	public ZippedFileTO(final String nomeFile, 
			final FileInputStream stream){
		// Keeps the caller's stream as is; nothing here opens or closes it.
		this.fileName=nomeFile;
		this.fis=stream;
	}

}

package it.talvalix.rcp.zip.factory;

import it.talvalix.rcp.zip.handlers.Zip;
import it.talvalix.rcp.zip.handlers.Zip64;
import it.talvalix.rcp.zip.interfaces.IZipFactory;
import it.talvalix.rcp.zip.interfaces.IZipUtil;
import it.talvalix.utilities.log4j.LogUtil;

/**
 * Fabbrica che crea utilità di compressione.
 * <br>Esempi:<br>
 * <br><code>ZipFactory.getInstance().getZipUtil()</code> utility di compressione zip di default
 * <br><code>ZipFactory.getInstance().getZipUtil("zip64")</code> utility di compressione zip64 
 *
 */
public class ZipFactory implements IZipFactory{

	/**
	 * Created lazily by getInstance; after the first call the same instance is returned.
	 */
	private static ZipFactory zipFactory;

	/**
	 * Entry point per il singleton.
	 * 
	 * @return ZipFactory istanza unica della fabbrica.
	 */
	public static ZipFactory getInstance(){
		if(zipFactory == null){
			zipFactory = new ZipFactory();
		}
		return zipFactory;
	}
	
	private ZipFactory(){
		
	}
	
	/**
	 * Metodo che permette di creare un'istanza di un'implementazione
	 * di IZipUtil. Di default crea un'istanza della classe Zip.
	 * 
	 * @return IZipUtil, istanza di IZipUtil
	 */
	public IZipUtil getZipUtil() {
		// Always returns a new Zip, like getZipUtil("zip"), but without the log line.
		return new Zip();
	}

	/**
	 * Metodo che permette di creare un'istanza della classe che contiene
	 * le funzionalità per effettuare la compressione con la libreria scelta.
	 * @param zipType, "zip" per la libreria java, "zip64" per le librerie apache common
	 * @return IZipUtil,  istanza della classe che fornisce le funzionalità
	 * 		   di compressione/decompressione, null se il tipo non è riconosciuto
	 */
	public IZipUtil getZipUtil(String zipType) {
		// A null zipType throws NullPointerException. Matching is case-sensitive, so "ZIP" or any
		// other value logs an error and returns null, and callers must check for it.
		if(zipType.equals("zip")) {
			LogUtil.log(this, 2, "(I) compressione tramite libreria java ");
			return new Zip();
		} else if (zipType.equals("zip64")) {
			LogUtil.log(this, 2, "(I) compressione tramite librerie apache common ");
			return new Zip64();
		} else {
			LogUtil.log(this, 4, "(E) libreria di compressione errata ");
			return null;
		}
	}


}

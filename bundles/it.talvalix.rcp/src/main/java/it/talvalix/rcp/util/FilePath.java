package it.talvalix.rcp.util;

import it.talvalix.rcp.interfaces.IFilePath;

/**
 * Classe di utilità per il setting ed il recupero di un path relativo a un file all'interno del proprio package.
 * <br>
 * Il punto di partenza è la root della cartella del package <code>plugin</code> 
 * che si richiede corrisponda con il proprio <code>package</code>
 * <br><br>
 *
 */
public class FilePath implements IFilePath {

	private String  filePath;
	private String  relativeFilePath;
	/**
	 * "resources/help/version.txt" becomes "/rcp/resources/help/version.txt". The argument is
	 * stored unchecked.
	 */
	private final String rootPath = "/rcp/"; 
	
	/**
	 * @param sPath: path relativo al proprio package
	 * <br/><br/><i>(es: resources/help/version.txt)</i>
	 */
	public FilePath(String sPath){
		
		// REGOLA = il package root de plugin deve corrispondere col proprio project
		this.filePath = rootPath + sPath;
		this.relativeFilePath = sPath;
	}

	
	/* (non-Javadoc)
	 * @see it.talvalix.rcp.interfaces.IFilePath#getFilePath()
	 */
	public String getFilePath() {
		return filePath;
	}
	
	/* (non-Javadoc)
	 * @see it.talvalix.rcp.interfaces.IFilePath#getRelativeFilePath()
	 */
	public String getRelativeFilePath() {
		return relativeFilePath;
	}
	
	
}

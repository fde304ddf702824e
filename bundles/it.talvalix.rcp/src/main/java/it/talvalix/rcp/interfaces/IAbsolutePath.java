package it.talvalix.rcp.interfaces;

/**
 * Interfaccia di accesso ad un path assoluto
 *
 */

public interface IAbsolutePath {

	/**
	 * getter per l'attributo "path"
	 * 
	 * @return il path
	 */
	public String getAbsolutePath();
	
	/**
	 * 
	 * @return il nome del file a cui fa riferimento il path oppure null se non ha estensione
	 */
	public String getFileName();

	/**restituisce:
	 * - il path meno il FIleName se questo ha l'estensione
	 * - la path intera se non ha l'estensione.  
	 * 
	 * @return il path della cartella contenente il file
	 */
	public String getFolderPath();


}

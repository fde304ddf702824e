package it.talvalix.rcp.interfaces;

/**
 * Interfaccia di accesso ad un path relativo
 *
 */

public interface IRelativePath extends IAbsolutePath {


	/**
	 * getter per l'attributo "relativePath"
	 * 
	 * @return il path RELATIVO del file all'interno del Workspace
	 * <br/><br/><i>(es: /data/ws.cmtab_treeview/.settings/xyz.xml)</i>
	 */
	public String getRelativePath();

	/**
	 * getter per l'attributo "path"
	 * 
	 * <br/><br/><i>(es: c:/users/user/workspace/data/ws.cmtab_treeview/.settings/xyz.xml)</i>
	 */
	public String getAbsolutePath();
	
	
	/**
	 * 
	 * @return il path della cartella contenente il file col path assoluto nell'oggetto
	 */
	public String getAbsoluteFolderPath();
}

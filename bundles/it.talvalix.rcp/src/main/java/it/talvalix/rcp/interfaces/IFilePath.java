package it.talvalix.rcp.interfaces;

/**
 * Interfaccia di accesso ad un path di un file all'interno di una componente.
 *
 */


public interface IFilePath {

	/**
	 * getter per l'attributo "path"
	 * 
	 * @return il path ASSOLUTO del file all'interno del proprio package
	 * <br/><br/><i>(es: /rcp/resources/help/version.txt)</i>
	 */
	public String getFilePath();

	/**
	 * getter per l'attributo "relativeFilePath"
	 * 
	 * @return il path RELATIVO del file all'interno del proprio package
	 * <br/><br/><i>(es: resources/help/version.txt)</i>
	 */
	public String getRelativeFilePath();
}

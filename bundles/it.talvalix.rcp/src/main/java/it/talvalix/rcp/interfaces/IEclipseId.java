package it.talvalix.rcp.interfaces;

/**
 * Interfaccia di accesso ad un Eclipse Id
 * 
 */

public interface IEclipseId {

	 /** getter per l'attributo "id" 
	 * 
	 * @return l'id della componente
	 */
	public String getId();
	

}

package it.talvalix.rcp.core.interfaces;

import it.talvalix.rcp.interfaces.IFilePath;

/************************************************************************
* Interfaccia per la definizione delle costanti di avvio dell'applicazione
************************************************************************/

public interface IDesktopParameters {

	/**
	 * Indica l'indirizzo del file di configurazione dell'applicazione
	 * @return IFilePath l'indirizzo da cui prelevare le configurazioni
	 */
	public IFilePath getFileConfig();
	
	
}

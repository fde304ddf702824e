package it.talvalix.rcp.core.interfaces;

/************************************************************************
* Interfaccia per la definizione del ciclo di vita di una finestra di
* una applicazione
************************************************************************/
public interface IWindowAdvisor {
	/**
	 * Eseguito prima dell'apertura di una finestra
	 */
	public void preWindowOpen();
	/**
	 * Eseguito dopo l'apertura di una finestra
	 */
	public void postWindowOpen();
	/**
	 * Eseguito dopo la creazione di una finestra
	 */
	public void postWindowCreate();
	/**
	 * Eseguito dopo la chiusura di una finestra
	 */
	public void postWindowClose();

}

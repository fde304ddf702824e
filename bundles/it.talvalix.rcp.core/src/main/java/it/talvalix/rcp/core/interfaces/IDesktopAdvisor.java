package it.talvalix.rcp.core.interfaces;

/************************************************************************
* Interfaccia per la definizione del ciclo di vita del processo
* di startup/shutdown
************************************************************************/

public interface IDesktopAdvisor {
	/**
	 * Eseguito all'inizio del ciclo di startup.
	 * E' il primo metodo eseguito.
	 */
	public void preStartup();
	/**
	 * Eseguito al termine del ciclo di startup.
	 * E' l'ultimo metodo eseguito.
	 */
	public void postStartup();
	/**
	 * Eseguito all'inizio del ciclo di shutdown.
	 * E' il primo metodo eseguito.
	 */
	public boolean preShutdown();
	/**
	 * Eseguito al termine del ciclo di shutdown.
	 * E' l'ultimo metodo eseguito.
	 */
	public void postShutdown();
}

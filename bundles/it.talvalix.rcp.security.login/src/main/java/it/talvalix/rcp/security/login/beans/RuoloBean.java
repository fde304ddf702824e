/*
 * Mutable holder for one role: role name, user and application. It offers an empty constructor for
 * filling through setters and a full constructor. RCPLoginModule reads only getRuolo and drops
 * repeated names.
 */
package it.talvalix.rcp.security.login.beans;

/**
 * Ruolo di un utente per un'applicazione (una riga della tabella RUOLI).
 */
public class RuoloBean {

	private String ruolo;
	private String utente;
	private String applicazione;

	/**
	 * Leaves all three fields null until the setters run.
	 */
	public RuoloBean() {
	}

	public RuoloBean(String ruolo, String utente, String applicazione) {
		this.ruolo = ruolo;
		this.utente = utente;
		this.applicazione = applicazione;
	}

	public String getRuolo() {
		return ruolo;
	}

	public void setRuolo(String ruolo) {
		this.ruolo = ruolo;
	}

	public String getUtente() {
		return utente;
	}

	public void setUtente(String utente) {
		this.utente = utente;
	}

	public String getApplicazione() {
		return applicazione;
	}

	public void setApplicazione(String applicazione) {
		this.applicazione = applicazione;
	}
}

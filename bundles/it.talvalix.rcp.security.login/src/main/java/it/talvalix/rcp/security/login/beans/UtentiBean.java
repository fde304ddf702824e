/*
 * Mutable holder for one user: name, workspace path, password and role array.
 */
package it.talvalix.rcp.security.login.beans;

/**
 * Utente del desktop (una riga della tabella UTENTI) con i suoi ruoli.
 */
public class UtentiBean {

	private String nome;
	private String path;
	private String password;
	/**
	 * May be null: RCPLoginModule then gives the user an empty role list, and reads the path as
	 * the workspace folder to open.
	 */
	private RuoloBean[] ruoli;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public RuoloBean[] getRuoli() {
		return ruoli;
	}

	public void setRuoli(RuoloBean[] ruoli) {
		this.ruoli = ruoli;
	}
}

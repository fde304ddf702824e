/*
 * Carries the data of one submission as plain properties with no checks; every field is null until
 * set.
 */
package it.talvalix.rcp.sanita.ricetteSsa.ws.beans;

/**
 * Dati di un invio: il file (nome e contenuto), le credenziali e i campi opzionali.
 */
public class InvioRequest {

	private String nomeFile;
	/**
	 * The setter keeps the caller's array rather than a copy, and the getter returns that same
	 * array, so later changes to it show through.
	 */
	private byte[] allegato;
	private String username;
	private String pwd;
	private String opzione1;
	private String opzione2;
	private String opzione3;

	public String getNomeFile() {
		return nomeFile;
	}

	public void setNomeFile(String nomeFile) {
		this.nomeFile = nomeFile;
	}

	public byte[] getAllegato() {
		return allegato;
	}

	public void setAllegato(byte[] allegato) {
		this.allegato = allegato;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getOpzione1() {
		return opzione1;
	}

	public void setOpzione1(String opzione1) {
		this.opzione1 = opzione1;
	}

	public String getOpzione2() {
		return opzione2;
	}

	public void setOpzione2(String opzione2) {
		this.opzione2 = opzione2;
	}

	public String getOpzione3() {
		return opzione3;
	}

	public void setOpzione3(String opzione3) {
		this.opzione3 = opzione3;
	}
}

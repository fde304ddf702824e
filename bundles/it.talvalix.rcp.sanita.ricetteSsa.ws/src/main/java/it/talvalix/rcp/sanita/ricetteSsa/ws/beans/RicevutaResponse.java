/*
 * Holds the outcome of one submission as plain String properties, all null until set, with no
 * parsing or checks.
 */
package it.talvalix.rcp.sanita.ricetteSsa.ws.beans;

/**
 * Ricevuta di un invio, copiata dalla RicevutaSAC del servizio.
 */
public class RicevutaResponse {

	private String protocolloSAC;
	private String superProtocolloSAC;
	/**
	 * Outcome code and description are separate strings; nothing here ties one to the other.
	 */
	private String codiceEsito;
	private String descrizioneEsito;
	/**
	 * Kept as text, so whatever date format arrives passes through unchanged and callers must
	 * parse it themselves.
	 */
	private String dataAccoglienza;
	private String nomeFileAllegato;

	public String getProtocolloSAC() {
		return protocolloSAC;
	}

	public void setProtocolloSAC(String protocolloSAC) {
		this.protocolloSAC = protocolloSAC;
	}

	public String getSuperProtocolloSAC() {
		return superProtocolloSAC;
	}

	public void setSuperProtocolloSAC(String superProtocolloSAC) {
		this.superProtocolloSAC = superProtocolloSAC;
	}

	public String getCodiceEsito() {
		return codiceEsito;
	}

	public void setCodiceEsito(String codiceEsito) {
		this.codiceEsito = codiceEsito;
	}

	public String getDescrizioneEsito() {
		return descrizioneEsito;
	}

	public void setDescrizioneEsito(String descrizioneEsito) {
		this.descrizioneEsito = descrizioneEsito;
	}

	public String getDataAccoglienza() {
		return dataAccoglienza;
	}

	public void setDataAccoglienza(String dataAccoglienza) {
		this.dataAccoglienza = dataAccoglienza;
	}

	public String getNomeFileAllegato() {
		return nomeFileAllegato;
	}

	public void setNomeFileAllegato(String nomeFileAllegato) {
		this.nomeFileAllegato = nomeFileAllegato;
	}
}

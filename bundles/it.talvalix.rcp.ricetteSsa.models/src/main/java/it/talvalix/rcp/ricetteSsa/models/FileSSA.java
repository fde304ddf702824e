package it.talvalix.rcp.ricetteSsa.models;

/**
 * One file row; the state is kept only as its StatiFile description text, and every other value as
 * a plain string.
 */
public class FileSSA extends AbstractModelObject {

	private static final long serialVersionUID = 1L;
	
	private boolean selezione;
	private String nomeFile;
	private String dimensione;
	private String dataValidazione;
	private String descStato;
	private String protocollo;
	private String superprotocollo;
	private String dataAccoglienza;
	private String codiceEsito;
	private String descEsito;
	
	
	public String getDataValidazione() {
		return dataValidazione;
	}

	/**
	 * Unlike the other setters, this fires no property change.
	 */
	public void setDataValidazione(String dataValidazione) {
		this.dataValidazione = dataValidazione;
	}

	/**
	 * @return the selezione
	 */
	public boolean isSelezione() {
		return selezione;
	}

	/**
	 * @param selezione the selezione to set
	 */
	public void setSelezione(boolean selezione) {
		this.selezione = selezione;
		firePropertyChange("selezione", null, this.selezione);
	}

	/**
	 * @return the nomeFile
	 */
	public String getNomeFile() {
		return nomeFile;
	}

	/**
	 * @param nomeFile the nomeFile to set
	 */
	public void setNomeFile(String nomeFile) {
		this.nomeFile = nomeFile;
		firePropertyChange("nomeFile", null, this.nomeFile);
	}

	/**
	 * @return the dimensione
	 */
	public String getDimensione() {
		return dimensione;
	}

	/**
	 * @param dimensione the dimensione to set
	 */
	public void setDimensione(String dimensione) {
		this.dimensione = dimensione;
		firePropertyChange("dimensione", null, this.dimensione);
	}

	/**
	 * @return the descStato
	 */
	public String getDescStato() {
		return descStato;
	}

	/**
	 * @param stato the state whose description becomes descStato
	 */
	public void setDescStato(StatiFile stato) {
		this.descStato = stato.getDesc();
		firePropertyChange("descStato", null, this.descStato);
	}

	/**
	 * @return the protocollo
	 */
	public String getProtocollo() {
		return protocollo;
	}

	/**
	 * @param protocollo the protocollo to set
	 */
	public void setProtocollo(String protocollo) {
		this.protocollo = protocollo;
		firePropertyChange("protocollo", null, this.protocollo);
	}

	/**
	 * @return the superprotocollo
	 */
	public String getSuperprotocollo() {
		return superprotocollo;
	}

	/**
	 * @param superprotocollo the superprotocollo to set
	 */
	public void setSuperprotocollo(String superprotocollo) {
		this.superprotocollo = superprotocollo;
		firePropertyChange("superprotocollo", null, this.superprotocollo);
	}

	/**
	 * @return the dataAccoglienza
	 */
	public String getDataAccoglienza() {
		return dataAccoglienza;
	}

	/**
	 * @param dataAccoglienza the dataAccoglienza to set
	 */
	public void setDataAccoglienza(String dataAccoglienza) {
		this.dataAccoglienza = dataAccoglienza;
		firePropertyChange("dataAccoglienza", null, this.dataAccoglienza);
	}

	/**
	 * @return the codiceEsito
	 */
	public String getCodiceEsito() {
		return codiceEsito;
	}

	/**
	 * @param codiceEsito the codiceEsito to set
	 */
	public void setCodiceEsito(String codiceEsito) {
		this.codiceEsito = codiceEsito;
		firePropertyChange("codiceEsito", null, this.codiceEsito);
	}

	/**
	 * @return the descEsito
	 */
	public String getDescEsito() {
		return descEsito;
	}

	/**
	 * @param descEsito the descEsito to set
	 */
	public void setDescEsito(String descEsito) {
		this.descEsito = descEsito;
		firePropertyChange("descEsito", null, this.descEsito);
	}
	
	/**
	 * True for DA_INVIARE and ERRORE_INVIO, so a failed file counts as still to send; a DIM_MAX
	 * file fits neither this nor isInviato. Throws NullPointerException until setDescStato has
	 * been called.
	 */
	public boolean isDaInviare(){
		if ( this.getDescStato().equals(StatiFile.DA_INVIARE.getDesc()) 
				|| this.getDescStato().equals(StatiFile.ERRORE_INVIO.getDesc())
						) return true;
		else return false;
	}
	
	/**
	 * Also throws NullPointerException while descStato is unset.
	 */
	public boolean isInviato(){
		if ( this.getDescStato().equals(StatiFile.INVIATO_OK.getDesc()) ) return true;
		else return false;
	}
}

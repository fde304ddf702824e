package it.talvalix.rcp.chunkupload.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

/**
 * Stato del caricamento di un file: percorso, nome normalizzato (quello che il server riceve),
 * dimensione, offset raggiunto, stato e messaggio. Ogni modifica notifica i listener con il nome
 * della proprieta' (offset, offsetIniziale, stato, ...).
 */
public class FileChunkUploadBean {

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	private String nome;
	private String path;
	private String nomeNormalizzato;
	private String size;
	private String offset = "0";
	private String offsetIniziale;
	private String stato = "da caricare";
	private String messaggio = "";
	private String currentTrasmissionRate = "";
	private String estimatedTimeLeft = "";

	public FileChunkUploadBean() {
	}

	/**
	 * @param path percorso del file da caricare
	 */
	public FileChunkUploadBean(String path) {
		setPath(path);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(propertyName, listener);
	}

	private void cambia(String proprieta, Object vecchio, Object nuovo) {
		changeSupport.firePropertyChange(proprieta, vecchio, nuovo);
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		String vecchio = this.nome;
		this.nome = nome;
		cambia("nome", vecchio, nome);
	}

	public String getPath() {
		return path;
	}

	/**
	 * Imposta il percorso; nome e dimensione, se non gia' impostati, vengono presi dal file.
	 */
	public void setPath(String path) {
		String vecchio = this.path;
		this.path = path;
		cambia("path", vecchio, path);
		if (path != null) {
			File file = new File(path);
			if (nome == null)
				setNome(file.getName());
			if (size == null && file.isFile())
				setSize(String.valueOf(file.length()));
		}
	}

	public String getNomeNormalizzato() {
		return nomeNormalizzato;
	}

	public void setNomeNormalizzato(String nomeNormalizzato) {
		String vecchio = this.nomeNormalizzato;
		this.nomeNormalizzato = nomeNormalizzato;
		cambia("nomeNormalizzato", vecchio, nomeNormalizzato);
	}

	/**
	 * @return dimensione in byte; se non impostata, quella attuale del file
	 */
	public String getSize() {
		if (size == null && path != null)
			return String.valueOf(new File(path).length());
		return size;
	}

	public void setSize(String size) {
		String vecchio = this.size;
		this.size = size;
		cambia("size", vecchio, size);
	}

	/**
	 * @return byte gia' ricevuti dal server (o codice di errore negativo)
	 */
	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		String vecchio = this.offset;
		this.offset = offset;
		cambia("offset", vecchio, offset);
	}

	/**
	 * @return offset da cui e' ripartito il caricamento (maggiore di 0 se ripreso)
	 */
	public String getOffsetIniziale() {
		return offsetIniziale;
	}

	public void setOffsetIniziale(String offsetIniziale) {
		String vecchio = this.offsetIniziale;
		this.offsetIniziale = offsetIniziale;
		cambia("offsetIniziale", vecchio, offsetIniziale);
	}

	/**
	 * @return "in upload...", "upload ok", "errore" o "cancellato"
	 */
	public String getStato() {
		return stato;
	}

	public void setStato(String stato) {
		String vecchio = this.stato;
		this.stato = stato;
		cambia("stato", vecchio, stato);
	}

	public String getMessaggio() {
		return messaggio;
	}

	public void setMessaggio(String messaggio) {
		String vecchio = this.messaggio;
		this.messaggio = messaggio;
		cambia("messaggio", vecchio, messaggio);
	}

	public String getCurrentTrasmissionRate() {
		return currentTrasmissionRate;
	}

	public void setCurrentTrasmissionRate(String currentTrasmissionRate) {
		String vecchio = this.currentTrasmissionRate;
		this.currentTrasmissionRate = currentTrasmissionRate;
		cambia("currentTrasmissionRate", vecchio, currentTrasmissionRate);
	}

	public String getEstimatedTimeLeft() {
		return estimatedTimeLeft;
	}

	public void setEstimatedTimeLeft(String estimatedTimeLeft) {
		String vecchio = this.estimatedTimeLeft;
		this.estimatedTimeLeft = estimatedTimeLeft;
		cambia("estimatedTimeLeft", vecchio, estimatedTimeLeft);
	}
}

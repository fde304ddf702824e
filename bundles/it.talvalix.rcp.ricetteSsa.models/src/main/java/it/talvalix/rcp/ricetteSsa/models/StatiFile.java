/*
 * Fixed file states, each holding display text; FileSSA stores only that text, so state checks
 * compare these descriptions.
 */
package it.talvalix.rcp.ricetteSsa.models;

public enum StatiFile {
	DA_INVIARE("Da Inviare"),
	INVIATO_OK("Inviato Correttamente"), 
	ERRORE_INVIO("Errore nell'invio"),
	DIM_MAX("Il file supera la dimensione massima (6 MB).Inviare tramite l'applicazione web.")
	;
	
	private String desc;

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}
	
	private StatiFile(String desc){
		this.desc = desc;
	}
}

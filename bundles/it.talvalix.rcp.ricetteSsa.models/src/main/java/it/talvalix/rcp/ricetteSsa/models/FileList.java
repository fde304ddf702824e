/*
 * Keeps a mutable list of FileSSA entries; adding or removing one fires a "listaFile" change with
 * null old value and the whole list as new value.
 */
package it.talvalix.rcp.ricetteSsa.models;

import it.talvalix.utilities.log4j.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FileList extends AbstractModelObject {
	
	private static final long serialVersionUID = 1L;

	private List<FileSSA> listaFile;

	public FileList() {
		super();
		this.listaFile = new ArrayList<FileSSA>();
	}
	
	public List<FileSSA> getListaFile() {
		return listaFile;
	}
	
	public void addFile(FileSSA fileValidato){
		listaFile.add(fileValidato);
		firePropertyChange("listaFile", null, this.listaFile);
	}
	
	public void removeFile(FileSSA fileSsa) {
		listaFile.remove(fileSsa);
		firePropertyChange("listaFile", null, this.listaFile);
		LogUtil.log(this, 2, "file rimasti nella lista: " + this.listaFile.size());
	}
	
	public int getNumFileErrati(){
		return 0;
	}
	
	/**
	 * Counts entries whose state text matches DA_INVIARE or ERRORE_INVIO; states DA_INVIARE,
	 * INVIATO_OK, ERRORE_INVIO give 2.
	 */
	public int getNumFileDaInviare(){
		int i = 0;
		for (FileSSA file : listaFile) {
			if ( file.isDaInviare() ) i++;
		}
		return i;
	}
}

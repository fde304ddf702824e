package it.talvalix.rcp.util;

import java.io.File;
import java.net.URI;

/**
 * Classe di utility per il recupero di informazioni su una cartella. 
 * La cartella si dovrà riferire ad una cartella che verrà poi recuperata in fase di esecuzione
 * e NON ad una cartella relativa al progetto od alla cartella di installazione dell'RCP
 *
 */

public class Folder extends File{

    private static final long serialVersionUID = 7280578980386135080L;

	/**
	 * @param pathname Una path relativa ad un oggetto astratto.
	 */
	public Folder(String pathname) throws RCPException {
		// Every constructor throws unless the path is an existing directory at construction time.
		super(pathname);
		if(!validateFolder()) throw new RCPException("l'oggetto passato nel costruttore non corrisponde ad una directory.");
	}

	/**
	 * @param file Il File astratto rappresentante la cartella.
	 */
	public Folder(File file) throws RCPException{
		super(file,"");
		if(!validateFolder()) throw new RCPException("l'oggetto passato nel costruttore non corrisponde ad una directory.");
	}

	/**
	 * @param uri Url formato da un Sistema ed una risorsa in modalità astratta.
	 */
	public Folder(URI uri) throws RCPException{
		super(uri);
		if(!validateFolder()) throw new RCPException("l'oggetto passato nel costruttore non corrisponde ad una directory.");
	}

	/**
	 * @param parent Un path relativo ad un oggetto astratto rappresentante un parental.
	 * @param child Una path relativa ad un oggetto astratto da inserirsi all'interno del parametro parent
	 */
	public Folder(String parent, String child) throws RCPException{
		super(parent, child);
		if(!validateFolder()) throw new RCPException("l'oggetto passato nel costruttore non corrisponde ad una directory.");
	}
	
	/**
	 * @param parent Un path relativo ad un oggetto astratto rappresentante un parental.
	 * @param child Una path relativa ad un oggetto astratto da inserirsi all'interno del parametro parent
	 */
	public Folder(File parent, String child) throws RCPException{
		super(parent,child);
		if(!validateFolder()) throw new RCPException("l'oggetto passato nel costruttore non corrisponde ad una directory.");
	}
	
	/**
	 * Permette di sapere se la cartella è o meno figlia (ovvero contiene qualcosa).
	 * @return true se la cartella contiene qualcosa, altrimenti false.
	 */
	public boolean hasChildren(){
		Folder[] children = getChildren();
		if(children!=null && children.length>0) return true;
		else return false;
	}
	
	/**
	 * Ritorna una lista di Folder create dai File presenti nella cartella e li oggetta all'oggetto ritornato.
	 * @return Lista di Folders presenti nella cartella.
	 */
	public Folder[] getChildren(){
		// The cast holds because the listFiles override below builds a Folder[] array.
		return (Folder[]) this.listFiles();
	}
	
	/**
	 * Ritorna l'elenco dei nomi dei file contenuti nella cartella.
	 * @return Lista di stringhe di nomi di file.
	 */
	public String[] getChildrenNames(){
		// Names include plain files, which getChildren reports as null entries.
		return super.list();
	}
	
	/**
	 * Riceve il Parent del Folder corrente.
	 * @return Folder padre del folder corrente.
	 */
	public Folder getParentFolder(){
		// Null at the filesystem root, or when the parent is no longer a directory.
		File parent = super.getParentFile();
		if(parent == null) return null;
		try {
			return new Folder(parent);
		} catch (RCPException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Valida se l'oggetto in oggetto è veramente una cartella
	 * @return true o false se l'oggetto è o meno una cartella.
	 */
	private boolean validateFolder(){
		if(!super.isDirectory()) return false;
		return true;
	}
	
	/**
	 * The result has one slot per entry. Plain files leave a null slot. Each failed Folder also
	 * logs an error through RCPException.
	 */
	@Override
	public File[] listFiles() {
		//Estraggo i files dal metodo direttamente da File.
		File[] files =  super.listFiles();
		if(files == null) return null;
		//Giusto per il cast, anche se verranno settati null 
		Folder[] folders = new Folder[files.length];
		//Per ogni file
		for(int i=0;i<files.length;i++){
			try {
				// creo Folder a partire da Files e glieli passo nella lista di Folder di nome "folder"
				folders[i] = new Folder(files[i]);
			} catch (RCPException e) {
				e.printStackTrace();
			}
		}
		return folders;
	}
}

package it.talvalix.rcp.util;

import it.talvalix.rcp.interfaces.IAbsolutePath;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Classe di utilità per il setting ed il recupero del path assoluto di un file all'interno del File System
 * <br>
 * <i>(es: </i><code>C:/Users/user/workspace/ws.xyz/data/startup.xml_bak</code><i>)</i>
 * <br><br>
 *
 */

public class AbsolutePath implements IAbsolutePath {

	private String absolutePath = null;
	private IPath iPath;
	
	/**
	 * Computed for every instance before the constructor body runs, so creating an AbsolutePath
	 * needs the Eclipse workspace to be available.
	 */
	private String workspacePortablePath = ResourcesPlugin.getWorkspace().getRoot().getLocation().addTrailingSeparator().toPortableString();


	@SuppressWarnings("unused")
	private AbsolutePath(){}

	/**
	 * @param path
	 * @throws RCPException 
	 */
	public AbsolutePath(String path) throws RCPException {
		// retrocompatibilita': se e non è slashato utilizza quello di sistema (win è il backslash e lo gestisce)
		path = path.replace('\\', '/');

		// Only absolute, non-empty portable paths pass. Backslashes are already slashes here, so
		// "C:\data\x.xml" is checked as "C:/data/x.xml".
		if(checkPath(path)){
			this.absolutePath = path;	
			this.iPath = Path.fromPortableString(path);
		}
		else
			throw new RCPException("il path non è del tipo indicato");
	}
	
	
	/* (non-Javadoc)
	 * @see it.talvalix.rcp.interfaces.IAbsolutePath#getAbsolutePath()
	 */
	public String getAbsolutePath() {
		return absolutePath;
	}

	
	/* (non-Javadoc)
	 * @see it.talvalix.rcp.interfaces.IAbsolutePath#getFileName()
	 */
	public String getFileName() {
		// A name is returned only when the last segment has an extension: "data/startup.xml_bak"
		// gives "startup.xml_bak", "data/devEnv" gives null.
		String filename = null;
		if(iPath.getFileExtension()!=null) // ==> significa che ha il FileName
			filename = iPath.lastSegment();	 		
		return filename;
	}
	
	/* (non-Javadoc)
	 * @see it.talvalix.rcp.interfaces.IAbsolutePath#getFolderPath()
	 */
	public String getFolderPath() {
		String folderPath = null;
		
		String filename = getFileName();
		
		// Cuts at the last place the file name text appears in the path, i.e. before the last segment.
		if(filename != null)
			folderPath = absolutePath.substring(0,absolutePath.lastIndexOf(filename));
		else
			folderPath = absolutePath;
				
		// The folder path always ends with "/".
		folderPath = addFinalSlash(folderPath);		
		return folderPath;
	}


	private boolean checkPath(String path){
		
		IPath iPath = Path.fromPortableString(path);
		
		/* controllo che sia del tipo corretto */
		if(!iPath.isAbsolute()) return false;
		if(iPath.isEmpty()) return false;
		
		return true;
	}
	

	private String addFinalSlash(String path){
		// aggiunta in fondo a slash perchè Portable Path non lo prende e al momento del check lo genera come errore
		// creando un file che si chiama, per fare un esempio, 'devEnv' al posto di 'devEnv/' come cartella
		if(!path.endsWith("/"))path = path + "/";
		return path;
	}
	


}

package it.talvalix.rcp.util;

import it.talvalix.rcp.interfaces.IRelativePath;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Classe di utilità per il setting ed il recupero del path relativo e assoluto di un file all'interno del proprio 
 * progetto di sviluppo o di un file all'interno del file system (utente) ma appartenente allo stesso workspace di 
 * sviluppo (ovvero quello in cui si sta lavorando ver il linguaggio di sviluppo della propria piattaforma).
 * <br>
 * <i>(es: </i><code>ws.xyz/data/startup.xml_bak</code><i>)</i>
 * <br><br>
 *
 */

public class RelativePath implements IRelativePath {

	private String absolutePath = null;
	private String relativePath = null;
	private IPath iPath;
	
	/**
	 * Ends with a separator, e.g. "C:/Users/user/workspace/", so appending the relative path needs
	 * no extra slash.
	 */
	private String workspacePortablePath = ResourcesPlugin.getWorkspace().getRoot().getLocation().addTrailingSeparator().toPortableString();


	@SuppressWarnings("unused")
	private RelativePath(){}

	/**
	 * @param path
	 * @throws RCPException 
	 */
	public RelativePath(String path) throws RCPException {
		// retrocompatibilita': se e non è slashato utilizza quello di sistema (win è il backslash e lo gestisce)
		path = path.replace('\\', '/');

		// Rejects absolute paths, paths with a device such as "C:", and empty paths.
		if(checkPath(path)){
			this.relativePath = path;
			// Plain string concatenation: "ws.xyz/data/startup.xml_bak" becomes
			// "C:/Users/user/workspace/ws.xyz/data/startup.xml_bak". Segments such as ".." are
			// kept as written.
			this.absolutePath = workspacePortablePath + relativePath;
			// getFileName reads from this parsed relative path, for both folder getters.
			this.iPath = Path.fromPortableString(path);
		}
		else
			throw new RCPException("il path non è relativo");
	}
	
	
	/* (non-Javadoc)
	 * @see it.talvalix.rcp.interfaces.IRelativePath#getRelativePath()
	 */
	public String getRelativePath() {
		return relativePath;
	}

	
	/* (non-Javadoc)
	 * @see it.talvalix.rcp.interfaces.IRelativePath#getAbsolutePath()
	 */
	public String getAbsolutePath() {
		return absolutePath;
	}

	
	@SuppressWarnings("unused")
	private String getWorkspacePath() {
		return workspacePortablePath;
	}

	
	/* (non-Javadoc)
	 * @see it.talvalix.rcp.interfaces.IRelativePath#getFileName()
	 */
	public String getFileName() {
		String filename = null;
		if(iPath.getFileExtension()!=null) // ==> significa che ha il FileName
			filename = iPath.lastSegment();	 		
		return filename;
	}
	
	/* (non-Javadoc)
	 * @see it.talvalix.rcp.interfaces.IRelativePath#getFolderPath()
	 */
	public String getFolderPath() {
		String folderPath = null;
		
		String filename = getFileName();
		
		// "ws.xyz/data/startup.xml_bak" gives "ws.xyz/data/", and "ws.xyz/data" without an
		// extension gives "ws.xyz/data/".
		if(filename != null)
			folderPath = relativePath.substring(0,relativePath.lastIndexOf(filename));
		else
			folderPath = relativePath;
				
		folderPath = addFinalSlash(folderPath);		
		return folderPath;
	}
	
	
	/* (non-Javadoc)
	 * @see it.talvalix.rcp.interfaces.IRelativePath#getAbsoluteFolderPath()
	 */
	public String getAbsoluteFolderPath() {
		String folderPath = null;
		
		String filename = getFileName();
		
		// The name is searched from the end, so the same text earlier in the path (or in the
		// workspace location in front) does not cut the folder short.
		if(filename != null)
			folderPath = absolutePath.substring(0,absolutePath.lastIndexOf(filename));
		else
			folderPath = absolutePath;
				
		folderPath = addFinalSlash(folderPath);		
		return folderPath;
	}


	private boolean checkPath(String path){
		
		IPath iPath = Path.fromPortableString(path);
		
		/* controllo che sia del tipo corretto */
		if(iPath.isAbsolute()) return false;
		if(iPath.getDevice()!=null) return false;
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

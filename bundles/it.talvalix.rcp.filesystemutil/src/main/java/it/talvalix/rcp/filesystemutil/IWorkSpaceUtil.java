package it.talvalix.rcp.filesystemutil;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * The method names start with an uppercase letter. Implementations bind the Eclipse instance
 * location, so a workspace fixed for this run cannot be replaced without a restart.
 */
public interface IWorkSpaceUtil {
	
	/**
	 * 	Metodo per la creazione del worksapce
	 * @param wsRoot è una String che definisce il nome del workspace 
	 */
  	void CreateWorkspace(String wsRoot) throws IllegalStateException, MalformedURLException, IOException;
  	
	/**
	 * 	Metodo per la copia del worksapce
	 * @param oldWsRoot è una String che definisce il nome del vecchio workspace 
	 * @param newWsRoot è una String che definisce il nome del nuovo workspace 
	 */
  	void CopyWorkspace(String oldWsRoot, String newWsRoot) throws IOException;
  	
   /**
     *  Metodo per lo switch del worksapce
     * @param wsRoot è una String che definisce il nome del workspace 
     */
   	void SwitchWorkspace(String wsRoot) throws IllegalStateException, MalformedURLException, IOException;
}

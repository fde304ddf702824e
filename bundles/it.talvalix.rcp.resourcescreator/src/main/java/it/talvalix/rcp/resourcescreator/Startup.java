/*
 * Runs at workbench start, reads every configuration element contributed to the resourcescreator
 * extension point and walks them recursively to build projects, folders and files in the
 * workspace. createResource dispatches on the element name: a StrutturaDati element creates a
 * project, recurses into its children with that project, then adds a nature. A Folder element adds
 * a folder under the current parent path and recurses with that path. A File element copies a
 * resource from the contributing bundle into the project. The project and the parent path flow
 * down through the recursion, and fsu is shared by every call. Errors are caught per element, so
 * one failing entry does not stop its siblings.
 */
package it.talvalix.rcp.resourcescreator;

import it.talvalix.rcp.filesystemutil.FileSystemUtil;
import it.talvalix.rcp.resourcescreator.utils.NewProjectHelper;
import it.talvalix.rcp.util.RelativePath;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;

public class Startup implements IStartup {
	
	//ATTRIBUTI
	private static final String NAME_ATTR_KEY      		= "Nome";	
	private static final String DATASTRUCT_ATTR_KEY     = "StrutturaDati";	
	private static final String FOLDER_ATTR_KEY    		= "Folder";
	private static final String RESOURCE_ATTR_KEY  		= "Risorsa";
	private static final String FILE_ATTR_KEY   		= "File";
	private static final String OVERWRITE_ATTR_KEY 		= "Overwrite";
	private static final String PROJECTNAME_ATTR_KEY 	= "NomeProgetto";
	private static final String NATUREID_ATTR_KEY       = "natureId";
	
	/**
	 * Set in earlyStartup before createResource runs, and used by every File element at any depth.
	 */
	private FileSystemUtil fsu = null;
	



	public void earlyStartup() {
		//TODO non eseguira' la creazione delle risorse suggerite a runtime, questo significa che, se si vuole 
		//aggiungere una risorsa al progetto durante lo sviluppo di una nuova funzionalita', bisognerà rieseguire questo plug-in
		 IExtensionRegistry reg = Platform.getExtensionRegistry();
		 IConfigurationElement[] extensions = reg.getConfigurationElementsFor("it.talvalix.rcp.resourcescreator");
		 fsu = new FileSystemUtil();
		 // Only StrutturaDati elements supply a project, so at this level there is none for Folder
		 // or File elements.
		 createResource(extensions, null, null);
	}
	
	private void createResource (IConfigurationElement[] extensions, IProject project, String parentFolder) {
		for (int i = 0; i < extensions.length; i++) {
			IConfigurationElement element = extensions[i];
			String contributor = element.getContributor().getName();
			try {				
				String elementName = element.getName();			
				if (elementName.equals(DATASTRUCT_ATTR_KEY)) {
					String nome = element.getAttribute(PROJECTNAME_ATTR_KEY);
					String natureId = element.getAttribute(NATUREID_ATTR_KEY);
					IProject newProject = NewProjectHelper.createApplicationProject(nome);
					IConfigurationElement[] children = element.getChildren();
					if (children.length > 0) {
						createResource(children, newProject, null);
					}
					// Exceptions thrown while creating children are caught inside the recursive
					// call, so the nature is still added after a child fails.
					NewProjectHelper.addNatureToProject(newProject, natureId);
				} else if (elementName.equals(FOLDER_ATTR_KEY)) {
					String nome = element.getAttribute(NAME_ATTR_KEY);
					if (parentFolder != null) {
						// Builds the full nested path that children receive as parentFolder, e.g.
						// parent "src" and Nome "main" give "src/main" on Unix.
						nome = parentFolder + File.separator + nome;
					}
					NewProjectHelper.addFolderToProject(project, nome);
					LogUtil.log(this, 1, "creata cartella: " + nome);
					IConfigurationElement[] children = element.getChildren();
					if (children.length > 0) {
						createResource(children, project, nome);
					}
				} else if (elementName.equals(FILE_ATTR_KEY)) {
					String nome = element.getAttribute(NAME_ATTR_KEY);
					// True only for the text "true" in any case; a missing attribute gives false.
					boolean overwrite = new Boolean( element.getAttribute(OVERWRITE_ATTR_KEY)).booleanValue();
					String risorsa = element.getAttribute(RESOURCE_ATTR_KEY);
					String nomefile = null;
					if (nome != null) {
						nomefile = nome;
					} else {
						// Without Nome, takes the last segment of the resource path, e.g.
						// "templates/a.xml" gives "a.xml"; with no slash, -1+1 = 0 keeps the whole
						// string.
						nomefile = risorsa.substring(risorsa.lastIndexOf("/")+1);							
					}
					if (parentFolder != null) {
						nomefile = parentFolder + File.separator + nomefile;
					}					
					// Resolves the resource inside the bundle that contributed the element, so the
					// path is relative to that bundle.
					URL url = Platform.getBundle(contributor).getResource(risorsa);
					InputStream inputStream = url.openStream();
					RelativePath relativePath = new RelativePath(project.getName() + File.separator + nomefile);
					fsu.createFile(inputStream, relativePath, overwrite);
					LogUtil.log(this, 1, "creato file: " + nomefile);
				}
			} catch (Exception e) {
				// Labels the failing element with its name plus the first of Nome, StrutturaDati
				// or Risorsa that is present.
				String msg = "";
				if (element != null) {
					msg = element.getName();
					if (element.getAttribute("Nome") != null) {
						msg += " - " + element.getAttribute("Nome") ;
					} else if (element.getAttribute("StrutturaDati") != null) {
						msg += " - " + element.getAttribute("StrutturaDati");
					} else if (element.getAttribute("Risorsa") != null) {
						msg += " - " + element.getAttribute("Risorsa").substring(element.getAttribute("Risorsa").lastIndexOf("/") + 1);
					}
				}
				LogUtil.log(this, 4, "Errore durante la creazione della risorsa: " + msg , e);
			}
		}
  }
	

	
}

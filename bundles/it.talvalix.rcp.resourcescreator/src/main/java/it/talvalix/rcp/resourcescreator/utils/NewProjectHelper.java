package it.talvalix.rcp.resourcescreator.utils;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Creazione nel workspace dei progetti, delle cartelle e delle nature richieste dai contributi
 * all'extension point it.talvalix.rcp.resourcescreator. Cio' che esiste gia' resta com'e'.
 */
public class NewProjectHelper {

	/**
	 * Crea (se non esiste) e apre il progetto con il nome dato.
	 */
	public static IProject createApplicationProject(String nome) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(nome);
		if (!project.exists()) {
			project.create(null);
		}
		if (!project.isOpen()) {
			project.open(null);
		}
		return project;
	}

	/**
	 * Aggiunge la nature al progetto, se indicata e non ancora presente.
	 */
	public static void addNatureToProject(IProject project, String natureId) throws CoreException {
		if (natureId == null || project.hasNature(natureId)) {
			return;
		}
		IProjectDescription description = project.getDescription();
		String[] natures = description.getNatureIds();
		String[] nuove = new String[natures.length + 1];
		System.arraycopy(natures, 0, nuove, 0, natures.length);
		nuove[natures.length] = natureId;
		description.setNatureIds(nuove);
		project.setDescription(description, null);
	}

	/**
	 * Crea la cartella (percorso relativo al progetto), con le cartelle che la contengono.
	 */
	public static IFolder addFolderToProject(IProject project, String nome) throws CoreException {
		IFolder folder = project.getFolder(nome);
		if (!folder.exists()) {
			if (folder.getParent() instanceof IFolder) {
				addFolderToProject(project, folder.getParent().getProjectRelativePath().toString());
			}
			folder.create(true, true, null);
		}
		return folder;
	}
}

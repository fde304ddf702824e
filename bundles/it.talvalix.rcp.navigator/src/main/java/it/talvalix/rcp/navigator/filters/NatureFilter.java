package it.talvalix.rcp.navigator.filters;

import it.talvalix.rcp.core.util.RCPHandlerUtil;
import it.talvalix.rcp.navigator.Activator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class NatureFilter extends ViewerFilter {

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		/*
		 * Ottiene l'ID della perspective attuale/attiva.
		 */
		String perspectiveId = RCPHandlerUtil.getActivePerspectiveId();
		/*
		 * Ottiene il nature id associato alla perspective.
		 * Se il valore del nature id è null, allora non effettua alcuna
		 * operazione di filtraggio.
		 */
		String natureId = Activator.naturesMap.get(perspectiveId); 
		// If no nature is mapped to the active perspective, every element passes.
		if (natureId == null) {
			return true;
		}
		boolean isNature = true;
		// Only projects are filtered. Folders, files and other elements always pass, and so does a
		// project whose nature cannot be read.
		if (element instanceof IProject) {
			IProject project = (IProject) element;
			try {
				/**
				 * Se il progetto ha il nature associato alla perspective
				 * (ottenuto in precedenza), allora ritorna true
				 * per i soli progetti che possiedono questa nature.
				 */
				if (project.hasNature(natureId)) {
					isNature = true;
				} else {
					isNature = false;
				}
			} catch (CoreException e) {
				e.printStackTrace();
				isNature = true;
			}
		}
		return isNature;
	}
}

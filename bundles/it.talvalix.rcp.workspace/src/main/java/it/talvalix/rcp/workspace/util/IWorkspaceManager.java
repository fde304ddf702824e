package it.talvalix.rcp.workspace.util;

import it.talvalix.rcp.workspace.exception.WorkspaceException;

import org.eclipse.core.runtime.IStatus;

/**
 * Both methods report failures only as WorkspaceException; a finished import also returns an
 * IStatus whose severity tells a successful copy from a failed one.
 */
public interface IWorkspaceManager {
	
	/**
	 * verifica che il path indicato sia un valido spazio di lavoro
	 * @param wsRoot
	 * @return true se ws valido, false altrimenti
	 * @throws WorkspaceException per errori vari
	 */
	public abstract boolean verificaWorkspace(String wsRoot) throws WorkspaceException;
	
	/**
	 * Richiede una copia del workspace contenuto nella directory
	 * sourceDir
	 * @param sourceDir directory del workspace da importare
	 * @return lo stato finale della copia
	 * @throws WorkspaceException se il workspace non e' valido o la copia fallisce
	 */
	public abstract IStatus importaWorkspaceJob(String sourceDir) throws WorkspaceException;
	

}

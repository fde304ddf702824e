/*
 * Checks that a directory is a workspace by looking for a .metadata entry in it, and imports it by
 * running a copy job under a monitor dialog. The import first validates, then shows the dialog,
 * then reads the job's state.
 */
package it.talvalix.rcp.workspace.util;

import it.talvalix.rcp.jobs.boundary.RcpMonitorDialog;
import it.talvalix.rcp.jobs.util.JobUtil;
import it.talvalix.rcp.workspace.exception.WorkspaceException;
import it.talvalix.rcp.workspace.util.internal.ImportWsJobCommand;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.File;

import org.eclipse.core.runtime.IStatus;

/**
 * Implementazione <tt>IWorkspaceManager</tt>
 * 
 * 
 *
 */
public class WorkspaceManager implements IWorkspaceManager{
	


	public boolean verificaWorkspace(String wsRoot) throws WorkspaceException {
		
		boolean valid = true;
	
		try {
			// Only existence is tested, so a plain file named .metadata also passes.
			File metadataDir = new File(wsRoot + File.separator + ".metadata");
					
			if (metadataDir.exists()) {
				valid = true;
			} else {
				valid = false;
			}

		} catch (Exception e) {
			LogUtil.log("verifica Workspace", 4, "errore nella verifica del workspace " + e.getMessage());
			throw new WorkspaceException(e.getMessage());
		} 
		return valid;

	}

	public IStatus importaWorkspaceJob(String wsToImport) throws WorkspaceException {


		// Created before validation so the same instance is handed to the dialog and later queried
		// for its state.
		ImportWsJobCommand copyWsJob = new ImportWsJobCommand(wsToImport);

		try {
			
			// This exception is caught by the catch below and rethrown as a new WorkspaceException
			// with the same message.
			if(!verificaWorkspace(wsToImport)){
				LogUtil.log("Workspace Manager - importa ws", 2, "Il workspace non contiene la cartella .metadata");
				//TODO definire msg errore
				throw new WorkspaceException("Cartella .metadata non presente - ws non valido");
			}
			RcpMonitorDialog copyMonitorDialog = JobUtil.createDialogMonitorJob(copyWsJob);

			copyMonitorDialog.show();

		} catch (Exception e) {
			LogUtil.log("Workspace Manager - importa ws", 4, "Errore nell'importazione del workspace " + e.getMessage());
			throw new WorkspaceException(e.getMessage());
		}

		return copyWsJob.getJobState();
	}

	

}

/*
 * Base for each step that Facade runs in order: a subclass supplies esegui, which works on the
 * shared FileDaValidareBean and reports progress on the monitor. The name and flag tell Facade
 * whether to show the name as a subtask, and the flag defaults to shown.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.controlli;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class Elaborazione {
	
	private String nomeProcesso = null;
	private boolean viewNameProcess = true;

	public Elaborazione(String nomeProcesso){
		this.nomeProcesso = nomeProcesso;
	}
	
	public Elaborazione(String nomeProcesso, boolean viewNameProcess){
		this.nomeProcesso = nomeProcesso;
		this.viewNameProcess = viewNameProcess;
	}

	public String getNomeProcesso() {
		return nomeProcesso;
	}

	public boolean isViewNameProcess() {
		return viewNameProcess;
	}

	public abstract void esegui(IProgressMonitor monitor, FileDaValidareBean bean) throws Exception;
	 

}

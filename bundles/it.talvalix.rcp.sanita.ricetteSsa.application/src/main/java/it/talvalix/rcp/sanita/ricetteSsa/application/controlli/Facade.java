/*
 * Runs one XML file through the ordered steps in listaControlli, then through the steps in
 * listaControlliTermine, whether the main steps succeed, fail or are cancelled. Every step gets
 * the same monitor and bean, so a step sees what earlier ones set on the bean.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.controlli;

import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui.CanceledOperationExcption;
import it.talvalix.utilities.log4j.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class Facade{
	
	private IProgressMonitor monitor = null;
	/**
	 * Both lists are static, so every Facade shares the same step instances, and any field a step
	 * keeps carries over between files.
	 */
	private static 	List<Elaborazione> listaControlli = new ArrayList<Elaborazione>();
	private static 	List<Elaborazione> listaControlliTermine = new ArrayList<Elaborazione>();
	
	static{
		listaControlli.add(new CancellaFileTemp(true));
		listaControlli.add(new CopyIntoTempDir(true));
		listaControlli.add(new ControlloNomeFile());
		listaControlli.add(new ControlloValidazioneXML());
		listaControlli.add(new CreaSignatureXML());
		listaControlli.add(new CreaZipFile());
		listaControlli.add(new MoveToFileValidati());
		listaControlliTermine.add(new CancellaFileTemp(true));
	}
	 
	public Facade(IProgressMonitor monitor) {
		this.monitor = monitor;
	}
	
	public void elaboraXML(FileDaValidareBean fileDaValidare)throws Exception
	{
		try {
			LogUtil.log(fileDaValidare.getFileXML().getName(), 4, "elaborazione del file");
			for (Elaborazione elab : listaControlli) {
				if(elab.isViewNameProcess()){
					monitor.subTask(elab.getNomeProcesso());
				}
				elab.esegui(monitor, fileDaValidare);
				// Facade itself checks cancellation only between steps; a step that ignores the
				// monitor runs to its end.
				if(monitor.isCanceled())
				{
					throw new CanceledOperationExcption();
				}
			}			
		}finally{
			try {
				// Runs even after an exception or cancellation; if termina throws, its exception
				// replaces the one from the main loop.
				termina(fileDaValidare);
			} catch (Exception e1) {
				LogUtil.log(fileDaValidare.getFileXML().getName(), 4, "errore nella cancellazione dei file temporanei");
				throw e1;
			}
		}
	}

	private void termina(FileDaValidareBean fileDaValidare) throws Exception {
		for (Elaborazione elab : listaControlliTermine) {
			if(elab.isViewNameProcess()){
				monitor.subTask(elab.getNomeProcesso());
			}
			elab.esegui(monitor, fileDaValidare);
			if(monitor.isCanceled())
			{
				throw new CanceledOperationExcption();
			}
		}
	}
}

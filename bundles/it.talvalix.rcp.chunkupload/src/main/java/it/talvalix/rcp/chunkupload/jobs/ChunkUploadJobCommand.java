/*
 * Runs a chunked upload of one file through ChunkUploadCore and reports its progress on an Eclipse
 * progress monitor. The constructor builds the core and adopts the core's FileChunkUploadBean as
 * the state shared by both sides. execute puts listeners on that bean: "offset" and
 * "offsetIniziale" advance the monitor, and "stato" cancels the background job on "cancellato" or
 * "errore". It then schedules a system Job that runs the upload and polls until the bean leaves
 * "in upload..." or the user cancels. The final bean state decides the returned IStatus.
 */
package it.talvalix.rcp.chunkupload.jobs;

import it.talvalix.rcp.chunkupload.internal.ChunkUploadCore;
import it.talvalix.rcp.chunkupload.model.FileChunkUploadBean;
import it.talvalix.rcp.chunkupload.model.OpzioniChunkUploadBean;
import it.talvalix.rcp.jobs.boundary.IJobCommand;
import it.talvalix.utilities.log4j.LogUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.Timer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * @see IJobCommand
 *
 */
public class ChunkUploadJobCommand implements IJobCommand{
	private OpzioniChunkUploadBean opzioni; 
	private IProgressMonitor monitor;
	private FileChunkUploadBean fileChunkUploadBean;
	
	private File fileIn;

	private double ctr = 0.0;
	private double etl = 0.0;
	private Timer timer; 
	final long start = new Date().getTime();
    
    final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
    final TimeZone tz = TimeZone.getTimeZone("UTC");
    
    private ChunkUploadCore chunkUploadCore;
    
    Job job;
    
    
	/**
	 * 
	 * @param pOpzioni Bean Opzioni Dialog Box
	 * @param pFileChunkUploadBean Bean del file da caricare
	 */
	public ChunkUploadJobCommand(OpzioniChunkUploadBean pOpzioni, FileChunkUploadBean pFileChunkUploadBean) {

		this.chunkUploadCore = new ChunkUploadCore(pOpzioni, pFileChunkUploadBean);
		
		this.opzioni = pOpzioni;
		// The bean is taken from the core rather than from the parameter, so the listeners added
		// in execute sit on the same object the core updates during the upload.
		this.fileChunkUploadBean = this.chunkUploadCore.getFileChunkUploadBean();

		fileIn = new File(fileChunkUploadBean.getPath());

		fileChunkUploadBean.setNomeNormalizzato(chunkUploadCore.getFileChunkUploadBean().getNomeNormalizzato());
		
		
		LogUtil.log("ChunkUploadJobCommand - ", 1, "Job Command instanziato");
		LogUtil.log("ChunkUploadJobCommand - ", 1, "FileIn: "+fileIn.getPath());
		LogUtil.log("ChunkUploadJobCommand - ", 1, "FileIn: "+fileChunkUploadBean.getNomeNormalizzato());
	}
	
	/**
	 * Metodo che incapsula l'upload di un file . 
	 * @see IJobCommand#execute(IProgressMonitor)
	 */
	public IStatus execute(IProgressMonitor progressMonitor) {
		// This state must be set before the wait loop below, which keeps running only while the
		// state equals exactly "in upload...".
		fileChunkUploadBean.setStato("in upload...");
		this.monitor = progressMonitor;
		// The total work is the file length in bytes. The listeners below add units towards this
		// total.
		monitor.beginTask("upload in corso...",(int)fileIn.length());
		
		try {
			fileChunkUploadBean.addPropertyChangeListener("offset",new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if (fileChunkUploadBean.getOffset() != null){
						monitor.setTaskName("in upload: "+fileChunkUploadBean.getOffset()+" Kb inviati");
						// Each change of the offset counts as one more chunk of
						// opzioni.getChunk_size() units, whatever the offset's value is.
						monitor.worked(opzioni.getChunk_size());
						
						LogUtil.log("ChunkUploadJobCommand - ", 1, "Offset: "+fileChunkUploadBean.getOffset());				
					}
				}
			});
		
			/**
			 * Gestisce il caso in cui il processo di upload deve riprendere a partire da un certo offset
			 */
			fileChunkUploadBean.addPropertyChangeListener("offsetIniziale",new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if (fileChunkUploadBean.getOffsetIniziale() != null){
						LogUtil.log("ChunkUploadJobCommand - ", 1, "Offset Iniziale: "+fileChunkUploadBean.getOffsetIniziale());				
						// On resume, the starting offset arrives as a string. It is parsed and
						// credited once as work already done. A non-numeric value makes
						// Integer.parseInt throw a NumberFormatException inside the listener.
						monitor.worked(Integer.parseInt(fileChunkUploadBean.getOffsetIniziale()));
					}
				}
			});

			
			fileChunkUploadBean.addPropertyChangeListener("stato",new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if (fileChunkUploadBean.getStato().equals("cancellato") || fileChunkUploadBean.getStato().equals("errore")) {
						LogUtil.log("ChunkUploadJobCommand - ", 1, "Job Cancellato o interrotto, stato job: "+fileChunkUploadBean.getStato());
						// This reads the job field. The field is assigned before the job is
						// scheduled, so state changes made by the running upload find it set.
						job.cancel();
					}
				}
			});
			
			
			job = new Job("chunkUpload") { 
	    		protected IStatus run(IProgressMonitor monitor) {			
	    			chunkUploadCore.upload();
	    			return Status.OK_STATUS;
	            } 
	    	};

	    	
	    	// A system job is not shown in the standard progress views. Progress is reported only
	    	// through the monitor passed to execute.
	    	job.setSystem(true);
	    	job.schedule();

			// attesa attiva finché l'upload è in corso o finché l'utente non lo annulla
			while(true) {
				// The loop ends on any state other than "in upload...", whether the core set it on
				// completion or on error.
				if (!chunkUploadCore.getFileChunkUploadBean().getStato().equals("in upload...")) {
					break;
				}else if(!monitor.isCanceled()){
					// There is no sleep between checks, so the calling thread stays busy polling
					// until the state changes or the user cancels.
					continue;
				}else {
					//cancellazione da parte dell'utente
					LogUtil.log("ChunkUploadJobCommand - ", 1, "Upload stoppato - path: "+fileChunkUploadBean.getPath());
					LogUtil.log("ChunkUploadJobCommand - ", 1, "Upload stoppato - messaggio in file bean: "+fileChunkUploadBean.getMessaggio());
					LogUtil.log("ChunkUploadJobCommand - ", 1, "Upload stoppato - offset: "+fileChunkUploadBean.getOffset());

					// This tells the core to stop sending chunks. The method then falls through to
					// the cancellation branch below.
					chunkUploadCore.stopUpload();
					break;
				}
			}
			
			// Cancellation is checked first, so a user cancel is reported as "cancellato" even if
			// the bean already holds another state.
			if (monitor.isCanceled()) {
				//cancellazione da parte dell'utente
				fileChunkUploadBean.setStato("cancellato");
				LogUtil.log("ChunkUploadJobCommand - ", 1, "Upload cancellato - path: "+fileChunkUploadBean.getPath());
				LogUtil.log("ChunkUploadJobCommand - ", 1, "Upload cancellato - messaggio in file bean: "+fileChunkUploadBean.getMessaggio());
				LogUtil.log("ChunkUploadJobCommand - ", 1, "Upload cancellato - offset: "+fileChunkUploadBean.getOffset());

				return Status.CANCEL_STATUS;
			}
			if (fileChunkUploadBean.getStato().equals("errore")) {
				//in caso di errore
				LogUtil.log("ChunkUploadJobCommand - ", 1, "Errore in upload: path: "+fileChunkUploadBean.getPath());
				LogUtil.log("ChunkUploadJobCommand - ", 1, "Errore in upload: "+fileChunkUploadBean.getMessaggio());
				LogUtil.log("ChunkUploadJobCommand - ", 1, "Errore in upload: offset: "+fileChunkUploadBean.getOffset());

				// An error also returns CANCEL_STATUS. Callers can tell it apart from a user
				// cancel only by the bean's state and message.
				return Status.CANCEL_STATUS;
			}
			
			// Any state other than "errore" that reaches this point without a monitor cancel is
			// overwritten as a success.
			fileChunkUploadBean.setStato("upload ok");
			LogUtil.log("ChunkUploadJobCommand - ", 1, "upload ok - path: "+fileChunkUploadBean.getPath());
			LogUtil.log("ChunkUploadJobCommand - ", 1, "upload ok - messaggio "+fileChunkUploadBean.getMessaggio());
			LogUtil.log("ChunkUploadJobCommand - ", 1, "upload ok - offset: "+fileChunkUploadBean.getOffset());

			 return Status.OK_STATUS;
		}finally {
			// This runs on every return path, so the monitor is always closed.
			monitor.done();
		}
	}
	
	public String getName() {
		return "Upload file: "+fileChunkUploadBean.getPath();
	}

	public IProgressMonitor getMonitor() {
		return monitor;
	}

	public void setMonitor(IProgressMonitor monitor) {
		// execute overwrites this field with its own progress monitor argument.
		this.monitor = monitor;
	}
			
}

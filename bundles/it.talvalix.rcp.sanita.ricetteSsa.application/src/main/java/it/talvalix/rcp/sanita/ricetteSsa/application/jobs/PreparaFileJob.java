/*
 * Background job command that validates a set of input files and adds one entry per produced ZIP
 * to a FileList. For each entry, Facade.elaboraXML processes the FileDaValidareBean initialised
 * with it. The resulting ZIP's size, modification time and name fill a new FileSSA whose state is
 * to-send or over-size-limit. When every file passes, an information dialog is posted to the UI
 * thread.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.jobs;

import it.talvalix.rcp.jobs.boundary.IJobCommand;
import it.talvalix.rcp.ricetteSsa.models.FileList;
import it.talvalix.rcp.ricetteSsa.models.FileSSA;
import it.talvalix.rcp.ricetteSsa.models.StatiFile;
import it.talvalix.rcp.sanita.ricetteSsa.application.controlli.Facade;
import it.talvalix.rcp.sanita.ricetteSsa.application.controlli.FileDaValidareBean;
import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui.CanceledOperationExcption;
import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui.ErrorHandler;
import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui.JobUIException;
import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui.ParserComma5Exception;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Utils;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class PreparaFileJob implements IJobCommand {

	private FileList listaFile;
	/**
	 * Entries passed one at a time to the bean's init, in array order.
	 */
	private String[] fileDaValidare;

	public PreparaFileJob(FileList listaFile, String[] fileDaValidare) {
		this.listaFile = listaFile;
		this.fileDaValidare = fileDaValidare;
	}

	/**
	 * The dialog is queued with asyncExec because SWT widgets may only be created on the UI
	 * thread, and execute may run on another thread.
	 */
	private void asyncWithUi() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				MessageDialog.openInformation(Display.getDefault().getActiveShell(), "Validazione terminata",
						"Validazione terminata con successo. Files pronti per l'invio");
			}
		});
	}

	public IStatus execute(IProgressMonitor monitor) {
		IStatus returnValue = Status.OK_STATUS;
		try {
			// Two monitor steps per file: with 4 files each step is 100 / 8 = 12 units.
			int progress = 100 / (fileDaValidare.length * 2);
			boolean multiFile = false;
			// The bean is told whether it handles more than one file, which is true only when the
			// array has two or more entries.
			if (fileDaValidare.length > 1) {
				multiFile = true;
			}
			FileDaValidareBean bean = new FileDaValidareBean(multiFile);
			Facade facade = new Facade(monitor);
			for (int i = 0; i < fileDaValidare.length; i++) {
				monitor.worked(progress);
				bean.init(fileDaValidare[i]);
				facade.elaboraXML(bean);
					FileSSA fileSSA = new FileSSA();
					File fileZip = bean.getFileZIP();
					// setto la dimensione del file zip
					fileSSA.setDimensione(Utils.readableFileSize(fileZip.length()));
					// trovare traccia su hd della data di creazione.
					Long lastModified = fileZip.lastModified();
					fileSSA.setDataValidazione(Utils.convertLongInDateString(lastModified.longValue()));
					// setto lo stato del file
					if (!Utils.isFileToBig(fileZip.length())) {
						fileSSA.setDescStato(StatiFile.DA_INVIARE);
					} else {
						fileSSA.setDescStato(StatiFile.DIM_MAX);
					}
					// setto il nome del file
					fileSSA.setNomeFile(fileZip.getName());
					listaFile.addFile(fileSSA);
					Utils.sleep(1000);
				monitor.worked(progress);
			}
				// Reached only when all files were processed; a failure skips the success dialog,
				// but entries already added stay in the list.
				asyncWithUi();
				
		} catch (ParserComma5Exception pc5) {
			LogUtil.log("rcp.log", 4, "errore nella validazione del file");
			pc5.showErrorMessageDialog();
		} catch (JobUIException je) {
			LogUtil.log("rcp.log", 4, je.getMessage(), je);
			je.showErrorDialog();
		} catch (CanceledOperationExcption e) {
			returnValue = Status.CANCEL_STATUS;
			e.viewMessageError();
		} catch (Exception e) {
			LogUtil.log("rcp.log", 4, e.getMessage(), e);
			ErrorHandler.showErrorDialog(new Status(IStatus.ERROR, "it.talvalix.rcp.sanita.ricetteSsa.application", 500, "errore generico......",
					e));
		}
		return returnValue;
	}
	public String getName() {
		return "Elaborazione dei Files";
	}
}

/*
 * Background job command that uploads the files of a FileList to the remote service and records
 * each outcome on the file objects. execute walks the list and reads each file marked to send from
 * the repository directory. It sends the file with the stored credentials through ServicesHandler,
 * then updates its state, receipt data and result code; accepted files are deleted from the
 * repository. Progress is reported in two steps per file, and any exception ends the loop, shows a
 * dialog and returns CANCEL_STATUS.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.jobs;

import it.talvalix.rcp.filesystemutil.FileSystemUtil;
import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.jobs.boundary.IJobCommand;
import it.talvalix.rcp.ricetteSsa.models.FileList;
import it.talvalix.rcp.ricetteSsa.models.FileSSA;
import it.talvalix.rcp.ricetteSsa.models.StatiFile;
import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui.CanceledOperationExcption;
import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui.ErrorHandler;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Directory;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Utils;
import it.talvalix.rcp.sanita.ricetteSsa.ws.beans.InvioRequest;
import it.talvalix.rcp.sanita.ricetteSsa.ws.beans.RicevutaResponse;
import it.talvalix.rcp.sanita.ricetteSsa.ws.exceptions.AuthenticationFailedException;
import it.talvalix.rcp.sanita.ricetteSsa.ws.exceptions.ServiceException;
import it.talvalix.rcp.sanita.ricetteSsa.ws.handlers.ServicesHandler;
import it.talvalix.rcp.util.RelativePath;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.File;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class InviaFileJob implements IJobCommand {

	/**
	 * The FileSSA entries reached through this list are modified by execute (state, receipt data,
	 * result code).
	 */
	private FileList listaFile;
	private String userName;
	private String pwd;

	public InviaFileJob(FileList fileDaInviare, String userName, String pwd) {
		this.listaFile = fileDaInviare;
		this.userName = userName;
		this.pwd = pwd;
	}

	public IStatus execute(IProgressMonitor monitor) {
		IStatus returnValue = Status.OK_STATUS;
		ServicesHandler service = new ServicesHandler();
		RicevutaResponse ricevuta = null;
		try {
			// locazione repository
			String repoDirectory = Directory.getRelativePath("repository").toString();
			// Each file gets two monitor steps, so the 100 units are split by twice the count of
			// files to send; e.g. 3 files give 100 / 6 = 16 per step. With a count of zero the
			// division throws and the generic handler shows its error dialog.
			int progress = 100 / (listaFile.getNumFileDaInviare() * 2);
			IRelativePath dirRepo = new RelativePath(repoDirectory);
			// locazione fileInviati
			new RelativePath(
					Directory.getRelativePath("fileInviati").toString());
			FileSystemUtil fsUtil = new FileSystemUtil();
			// scorre la lista dei file, inviando quelli da inviare
			Iterator<FileSSA> iterator = listaFile.getListaFile().iterator();
			while (iterator.hasNext()) {
				FileSSA fileSsa = iterator.next();
				monitor.worked(progress);
				// Files not marked to send are skipped but still advance the monitor by both
				// steps.
				if (fileSsa.isDaInviare()) {
					// invia il file
					LogUtil.log("rcp.log", 2, "file in fase  di invio.... " + fileSsa.getNomeFile());
					monitor.subTask("Invio del file : " + fileSsa.getNomeFile());
					InvioRequest request = new InvioRequest();
					// The attachment is the whole file read into memory, located by joining the
					// repository's absolute path and the file name.
					request.setAllegato(
							Utils.getBytesFromFile(new File(dirRepo.getAbsolutePath() + '/' + fileSsa.getNomeFile())));
					request.setNomeFile(fileSsa.getNomeFile());
					request.setUsername(userName);
					request.setPwd(pwd);
					ricevuta = service.invioFile(request);

					// controlla esito operazione:
					// se ok aggiorna campo stato del file con "inviato",
					// aggiorna i campi relativi al risultato op.,
					// cancella il file dalla repository
					if ("000".equals(ricevuta.getCodiceEsito())) {
						fileSsa.setDescStato(StatiFile.INVIATO_OK);
						fileSsa.setDataAccoglienza(ricevuta.getDataAccoglienza());
						fileSsa.setProtocollo(ricevuta.getProtocolloSAC());
						fileSsa.setSuperprotocollo(ricevuta.getSuperProtocolloSAC());
						IRelativePath fileSource = new RelativePath(
								repoDirectory + '/' + fileSsa.getNomeFile());
						// cancello il file da repository
						fsUtil.deleteFile(fileSource);
					} else {
						fileSsa.setDescStato(StatiFile.ERRORE_INVIO);
					}

					fileSsa.setCodiceEsito(ricevuta.getCodiceEsito());
					fileSsa.setDescEsito(ricevuta.getDescrizioneEsito());
					LogUtil.log("rcp.log", 2,
							"file " + fileSsa.getNomeFile() + " inviato con esito.... " + fileSsa.getDescEsito());
					// A one-second pause follows each actual send; skipped files add no delay.
					Utils.sleep(1000);
				}
				monitor.worked(progress);
				// Cancellation is checked only between files, so a send in progress always
				// completes, and files already accepted stay updated and deleted.
				if (monitor.isCanceled()) {
					throw new CanceledOperationExcption("Operazione cancellata, " + "alcuni file potrebbero essere stati spediti.");
				}
			}
		} catch (AuthenticationFailedException e) {
			returnValue = Status.CANCEL_STATUS;
			LogUtil.log("rcp.log", 4, e.getMessage());
			ErrorHandler.showErrorMessageDialog("Errore nell'invio file",
					"Problemi con l'invocazione del servizio. Il Codice Identificativo"
							+ " o la Parola Chiave risultano errati");
		} catch (ServiceException e) {
			returnValue = Status.CANCEL_STATUS;
			LogUtil.log("rcp.log", 4, e.getMessage());
			ErrorHandler.showErrorMessageDialog("Errore nell'invio file", "Problemi con l'invocazione del servizio."
					+ " Se il problema persiste utilizzare il portale sistemaTS.it per inviare i file");
		} catch (CanceledOperationExcption e) {
			returnValue = Status.CANCEL_STATUS;
			e.viewMessageError();
		} catch (Exception e) {
			returnValue = Status.CANCEL_STATUS;
			LogUtil.log("rcp.log", 4, e.getMessage());
			ErrorHandler.showErrorMessageDialog("Errore nell'invio file", "errore generico,contattare assistenza");
		}
		return returnValue;
	}

	@Override
	public String getName() {
		return "File in fase di invio......";
	}
}

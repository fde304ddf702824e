/*
 * Pipeline step that writes signature.xml into the temp directory, holding the encrypted pincode
 * and a header of client version, schema version, file type and creation time. A telematico1 value
 * of at least ten characters after trimming is taken as already encrypted. Otherwise multi-file
 * runs fail, while a single file asks for the pincode in a dialog on the UI thread and encrypts it
 * with CryptoUtil. Each failure in the writing phase becomes a JobUIException.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.controlli;

import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.sanita.ricetteSsa.application.dialogs.PincodeDialog;
import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui.JobUIException;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Directory;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Utils;
import it.talvalix.rcp.sanita.ricetteSsa.pki.crypto.CryptoUtil;
import it.talvalix.rcp.sanita.ricetteSsa.pki.exceptions.EncryptionException;
import it.talvalix.rcp.sanita.xmlUtil.signature.Ricette;
import it.talvalix.rcp.sanita.xmlUtil.validate.XMLUtils;
import it.talvalix.rcp.util.RelativePath;
import it.talvalix.utilities.log4j.LogUtil;

import java.util.Date;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;

/**
 * Crea nella cartella temp il file signature.xml con il pincode cifrato e l'header
 * 
 * 
 */
public class CreaSignatureXML extends Elaborazione {

	/**
	 * Written by the dialog runnable on the UI thread and read by the job thread once syncExec
	 * returns.
	 */
	private String pincodeDialog;

	public CreaSignatureXML() {
		super("Creazione della signature.....");
		LogUtil.log("rcp.log", 2, "creazione della signature");
	}

	@Override
	public void esegui(IProgressMonitor monitor, FileDaValidareBean bean) throws Exception {
		// recupero il pincode
		String pincode = bean.getTelematico1();
		String pincodeCifrato = null;
		// Fewer than ten characters after trimming, for example a five-digit code, means a plain
		// or missing pincode that must still be obtained and encrypted.
		if (pincode == null || pincode.trim().length() < 10) {

			if (bean.isMultiFile()) {
				throw new JobUIException("Per eseguire la validazione di più file insieme, il pincode deve essere presente nel campo telematico1 di ogni file");
			} else {
				LogUtil.log("rcp.log", 2, "richiesta pincode");
				syncWithUiDialog();
				pincode = pincodeDialog;
				// A cancelled dialog leaves an empty string, which is refused here like a blank
				// entry.
				if (pincode == null || pincode.trim().length() == 0) {
					throw new JobUIException("Nessun pincode inserito");
				}

			}
		} else {
			// il pincode è già stato cifrato
			pincodeCifrato = pincode;
		}

		try {
			// Only a pincode obtained from the dialog is still plain here; a value taken from
			// telematico1 is written as is.
			if (pincodeCifrato == null) {
				CryptoUtil cryptoUtil = new CryptoUtil();
				pincodeCifrato = cryptoUtil.cifraPincode(pincode);
			}
			Ricette signature = new Ricette();
			
			String headerSeparetor = "~";
			
			String versioneSchema = "";
			
			/*
			 *  nella validazione vengono popolati solamente il pincode cifrato e l'header,
			 *  gli altri attributi vengono messi a vuoto.
			 */
//			setta la versione dello schema sulla base del tipo file
			if("F".equals(bean.getTipoFile())){
				// Both branches give schema version 2.0.
				versioneSchema = "2.0";
			} else {
				versioneSchema = "2.0";
			}
			
			String versioneClient = Utils.getClientVersion();
			String tipoFile = bean.getTipoFile();
			String dataCreazione = Utils.formattingDate(new Date(),"yyyyMMddHHmmss");

			// The fields are joined with '~' and no trailing separator: client version V and file
			// type F give V~2.0~F~ followed by the fourteen-digit yyyyMMddHHmmss timestamp.
			String [] campiHeader = {versioneClient,versioneSchema,tipoFile,dataCreazione};
			StringBuilder header = new StringBuilder();
			
			for (int i = 0; i < campiHeader.length; i++) {
				header.append(campiHeader[i]);
				if(i!=campiHeader.length - 1){
					header.append(headerSeparetor);	
				}
				
			}

			
			signature.setHeader(header.toString());
			signature.setTelematico1(pincodeCifrato);
			// Only the header and telematico1 carry data; telematico3 and telematico4 are set
			// empty and telematico2 is left untouched.
			signature.setTelematico3("");
			signature.setTelematico4("");
			IRelativePath fileDest = new RelativePath(Directory.getRelativePath("temp").toString()+'/'+"signature.xml");
			XMLUtils.createSignaturefromObject(signature, fileDest);

		} catch (EncryptionException e) {
			// Encryption failures get their own message; any other error, such as writing the
			// file, gets a generic one, and both are logged first.
			LogUtil.log("rcp.log", 4, e.getMessage(), e);
			throw new JobUIException("Errore nella cifratura del pincode");
		} catch (Exception e) {
			LogUtil.log("rcp.log", 4, e.getMessage(), e);
			throw new JobUIException("Errore nella creazione della signature");
		}
	}

	private void syncWithUiDialog() {

		// syncExec blocks this job thread until the dialog closes, so pincodeDialog is set before
		// esegui reads it.
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {
				PincodeDialog dialog = new PincodeDialog(Display.getDefault().getActiveShell());
				// esegui messagebox
				if (dialog.open() == Dialog.OK) {
					pincodeDialog = dialog.getValue();
					LogUtil.log("rcp.log", 2, "pincode inserito dialog");
				} else {
					pincodeDialog = "";
				}
			}
		});
	}
}

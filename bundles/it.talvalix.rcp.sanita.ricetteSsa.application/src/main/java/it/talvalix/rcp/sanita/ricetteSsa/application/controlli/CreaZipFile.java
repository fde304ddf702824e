/*
 * Builds a timestamped zip in the repository directory from the XML copy and signature.xml found
 * in the temp directory, then records the zip on the bean. It is one step of the Facade chain, run
 * after CreaSignatureXML and before MoveToFileValidati, and reports two units of work to the
 * monitor.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.controlli;

import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui.JobUIException;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Constants;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Directory;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Utils;
import it.talvalix.rcp.util.RelativePath;
import it.talvalix.rcp.zip.factory.ZipFactory;
import it.talvalix.rcp.zip.interfaces.IZipUtil;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.eclipse.core.runtime.IProgressMonitor;

public class CreaZipFile extends Elaborazione {
	
	public CreaZipFile() {
		super("Creazione SSN in corso.....");
	}

	public void esegui(IProgressMonitor monitor, FileDaValidareBean bean) throws Exception{
		String dirRepository = Directory.getRelativePath("repository").toString();
		String dirTemp = Directory.getRelativePath("temp").toString();
		
		monitor.worked(1);
		IZipUtil zipUtil = ZipFactory.getInstance().getZipUtil();
		
		String nomeFile = bean.getFileXML().getName();
		StringBuilder builderNomeFile = new StringBuilder(nomeFile);
		// With no dot in the name l is -1, and the subSequence call below throws
		// IndexOutOfBoundsException.
		int l = builderNomeFile.lastIndexOf(".");
		// Drops the last extension and appends the current time. For example, "ricette.xml"
		// becomes "ricette_" + yyyyMMddHHmmss + EXT_ZIP, so repeated runs on the same file get
		// distinct names.
		String nomeFileZip = builderNomeFile.subSequence(0, l) + "_" + Utils.formattingDate(new Date(),"yyyyMMddHHmmss") + Constants.EXT_ZIP;
		
		LogUtil.log("rcp.log", 2, "file " + nomeFileZip + " in fase di preparazione");
		IRelativePath fileDest = new RelativePath(dirRepository + "/" + nomeFileZip);
		
		// The XML is zipped from the temp directory under its original name, not from the bean's
		// own file path.
		IRelativePath fileToZip = new RelativePath(dirTemp + "/" + nomeFile);
		IRelativePath signature = new RelativePath(dirTemp + "/" + "signature.xml");
		
		File fileXMLToZip = new File(fileToZip.getAbsolutePath());
		File signatureToZip = new File(signature.getAbsolutePath());
		
		// Both temp files must exist and be non-empty; otherwise the step fails with
		// JobUIException before any zip is written.
		if(!(fileXMLToZip.exists() && fileXMLToZip.length()!=0 && signatureToZip.exists() && signatureToZip.length()!=0)) {
			throw new JobUIException("errore nella creazione dello zip, riprovare");	
		}
		
		ArrayList<IRelativePath> listFile = new ArrayList<IRelativePath>();
		listFile.add(fileToZip);
		listFile.add(signature);
		zipUtil.compressMultiFiles(fileDest, listFile);
		
		monitor.worked(1);
		// Later steps and callers reach the archive through the bean's zip file.
		bean.setFileZIP(new File(fileDest.getAbsolutePath()));
	}
}

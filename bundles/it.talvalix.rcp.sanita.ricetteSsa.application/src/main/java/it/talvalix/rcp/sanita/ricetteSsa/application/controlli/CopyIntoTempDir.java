/*
 * Pipeline step that copies the bean's XML file into the temp directory under its own name,
 * streaming it through FileSystemUtil.createFile. The input stream is closed in finally whether or
 * not the copy succeeds. A failure while closing is ignored, so it cannot hide the copy's own
 * exception.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.controlli;

import it.talvalix.rcp.filesystemutil.FileSystemUtil;
import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Directory;
import it.talvalix.rcp.util.RelativePath;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import org.eclipse.core.runtime.IProgressMonitor;

public class CopyIntoTempDir extends Elaborazione{
	
	private final static String nomeProcesso = "Copia file in corso......";
	
	public CopyIntoTempDir(boolean viewNameProcess){
		super(nomeProcesso,viewNameProcess);
	}

	@Override
	public void esegui(IProgressMonitor monitor, FileDaValidareBean bean)
			throws Exception {
		
		BufferedInputStream buffer = null;
		try {
			monitor.worked(1);
			// The target is the temp path plus '/' and the file name: temp path R and ricette.xml
			// give R/ricette.xml.
			IRelativePath relativePath = new RelativePath(Directory.getRelativePath("temp").toString()+'/'+bean.getFileXML().getName());
			LogUtil.log ("sessionrcp.log", 4, "copia file in temp " + relativePath.getAbsolutePath());
			FileSystemUtil fUtil = new FileSystemUtil();				
			buffer = new BufferedInputStream(new FileInputStream(bean.getFileXML()));
			fUtil.createFile(buffer, relativePath, true);
			LogUtil.log ("sessionrcp.log", 4, "copia eseguita");

		} finally {
			if ( buffer != null ) {
				try {	buffer.close();	} catch (Exception ignore) {}
			}
		}				

	}

}

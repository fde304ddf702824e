/*
 * Copies the bean's source XML into the fileValidati directory under the same name. When the user
 * preference for deleting files is set, it then deletes the source. It is the last step in
 * Facade's main list.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.controlli;

import it.talvalix.rcp.filesystemutil.FileSystemUtil;
import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Directory;
import it.talvalix.rcp.sanita.ricetteSsa.ui.preferences.utils.PreferenceUser;
import it.talvalix.rcp.util.RelativePath;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import org.eclipse.core.runtime.IProgressMonitor;

public class MoveToFileValidati extends Elaborazione {
	
	public MoveToFileValidati() {
		super("Copia file in corso.....");
	}

	public void esegui(IProgressMonitor monitor, FileDaValidareBean bean) throws Exception
	{
		BufferedInputStream buffer = null;
		try {
			IRelativePath relativePath = new RelativePath(Directory.getRelativePath("fileValidati").toString()+"/"+bean.getFileXML().getName());
			FileSystemUtil fUtil = new FileSystemUtil();
			buffer = new BufferedInputStream(new FileInputStream(bean.getFileXML()));
			fUtil.createFile(buffer,relativePath,true);
			
			String value = PreferenceUser.getValue(PreferenceUser.deleteFile_fieldid);
			// Boolean.valueOf yields true only for "true" in any letter case; a null or any other
			// value keeps the source.
			Boolean cancellaFile = Boolean.valueOf(value);
			if(cancellaFile)
			{
				// The stream is closed before the delete so the source is no longer held open; the
				// second close in finally has no further effect.
				buffer.close();
				LogUtil.log("sessionrcp.log", 2, "cancellazione file sorgente");
				// A failed delete is only logged, and the step still completes normally.
				if(!bean.getFileXML().delete())
				{
					LogUtil.log("sessionrcp.log", 4, "errore nella cancellazione del file sorgente");
				}
			}
		} finally{
			if (buffer!=null) {
				try{ buffer.close();}catch(Exception  e1){}
			}
		}
	}
}

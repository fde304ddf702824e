/*
 * Pipeline step that empties the temp directory: each listed entry is deleted through
 * FileSystemUtil, subfolders with deleteFolder and plain files with deleteFile, while the temp
 * directory itself stays. The bean argument is not read. The first RCPException stops the loop, is
 * wrapped in a plain Exception and leaves the remaining entries in place.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.controlli;

import it.talvalix.rcp.filesystemutil.FileSystemUtil;
import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Directory;
import it.talvalix.rcp.util.RCPException;
import it.talvalix.rcp.util.RelativePath;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * La classe {@code CancellaFileTemp} ha il compito di cancellare l'eventuale presenta di file nella cartella temp
 */
public class CancellaFileTemp extends Elaborazione {

	/**
	 * The flag is passed to Elaborazione together with the fixed task name.
	 */
	public CancellaFileTemp(boolean viewTaskName) {
		super("Cancellazione file temporanei", viewTaskName);
	}

	@Override
	public void esegui(IProgressMonitor monitor, FileDaValidareBean data) throws Exception {
		IRelativePath pathTempDir = new RelativePath(Directory.getRelativePath("temp").toString());
		FileSystemUtil fileSystemUtil = new FileSystemUtil();
		File dir = new File(pathTempDir.getAbsolutePath());
		// listFiles returns null when the path is missing, is not a directory or cannot be read,
		// which is handled just below.
		File[] files = dir.listFiles();
		// cartella temp assente o non leggibile: niente da cancellare
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File nextFile = files[i];
			if(nextFile.isDirectory()){
				try {
					String folderName = nextFile.getName();
					// Child paths are rebuilt relative to the temp path with a backslash
					// separator: a temp path R and a folder named old give R\old.
					IRelativePath nextPath = new RelativePath(pathTempDir.getRelativePath() + "\\" +folderName);
					fileSystemUtil.deleteFolder(nextPath, true);
				} catch (RCPException e) {
					throw new Exception(e);
				}
			} else if(!nextFile.isDirectory()){
				String fileName = nextFile.getName();
				try {
					IRelativePath pathFile	 = new RelativePath(pathTempDir.getRelativePath() + "\\" +fileName);
					fileSystemUtil.deleteFile(pathFile );
				} catch (RCPException e) {
					throw new Exception(e);
				}
			}
		}		
	}

}

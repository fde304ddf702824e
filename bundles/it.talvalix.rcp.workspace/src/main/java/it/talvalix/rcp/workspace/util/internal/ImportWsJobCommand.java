package it.talvalix.rcp.workspace.util.internal;

import it.talvalix.rcp.jobs.boundary.IJobCommand;
import it.talvalix.rcp.util.UserUtil;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.EnumSet;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Classe utilizzata da un <tt>JobCommand</tt> per copiare utilizzando le NIO
 * java 7 un workspace esistente nel workspace dell'utente
 * 
 * 
 * 
 * 
 */
public class ImportWsJobCommand implements IJobCommand {

	private String sourceDir;
	private IStatus status;

	/**
	 * Costruttore
	 * 
	 * @param text
	 *            root del workspace da importare
	 */
	public ImportWsJobCommand(String text) {
		setSourceDir(text);
		// The status stays INFO until execute sets it to OK or ERROR.
		status = new Status(IStatus.INFO, getName(), "Inizio importazione...");
	}

	public IStatus execute(IProgressMonitor monitor) {

		// Files are merged into the user's workspace, and any existing file at the same relative
		// path is overwritten.
		String targetDir = UserUtil.getUserWorkspace();

		LogUtil.log(getName(), 2, "Inizio copia da " + sourceDir
				+ " a " + targetDir);

		try {
			folderCopy(this.sourceDir, targetDir);
		} catch (Exception e) {

			LogUtil.log(getName(), 4, "Errore durante la copia del Workspace: "+ e.getMessage());
			e.printStackTrace();
			status = new Status(IStatus.ERROR, getName(), "Si \u00e8 verificato un errore ndurante la copia del workspace");
			// The error is returned as a status, not thrown, and monitor.done is not called on
			// this path.
			return status; //non viene lanciata eccezione al chiamato..
		}
		monitor.done();
		status = new Status(IStatus.OK, getName(),"Il workspace \u00e8 stato copiato correttamente");
		return status;
	}

	public String getName() {
		return "Importa workspce";
	}

	public void setSourceDir(String text) {
		this.sourceDir = text;
	}

	public IStatus getJobState() {
		return this.status;
	}

	/**
	 * copia della directory di origine.
	 * 
	 * @throws Exception
	 */

	private void folderCopy(String sourceIn, String targetIn) throws Exception {

		// copy source to target using Files Class
		final Path sourceDir = Paths.get(sourceIn);
		final Path targetDir = Paths.get(targetIn);
		try {
			// FOLLOW_LINKS with no depth limit also copies what symbolic links point to. A link
			// cycle reaches the default visitFileFailed, which rethrows and stops the copy.
			Files.walkFileTree(sourceDir,
					EnumSet.of(FileVisitOption.FOLLOW_LINKS),
					Integer.MAX_VALUE, new SimpleFileVisitor<Path>() {
						@Override
						public FileVisitResult preVisitDirectory(Path dir,
								BasicFileAttributes attrs) throws IOException {
							Path target = targetDir.resolve(sourceDir
									.relativize(dir));
							try {
								// Copying a directory creates only the directory itself. An
								// existing empty target is replaced; a non-empty one raises
								// DirectoryNotEmptyException and is kept, so its files are merged.
								Files.copy(dir, target,
										StandardCopyOption.REPLACE_EXISTING,
										StandardCopyOption.COPY_ATTRIBUTES);
							} catch (FileAlreadyExistsException e) {
								if (!Files.isDirectory(target))
									throw e;
							} catch (DirectoryNotEmptyException e1) {
								LogUtil.log("Copia Util", 2, "La directory "+ target + " gia esiste");
								// note: if is a dir and not empty i try to
								// copy files
							}
							return FileVisitResult.CONTINUE;
						}

						@Override
						public FileVisitResult visitFile(Path file,
								BasicFileAttributes attrs) throws IOException {

							LogUtil.log("Copia Util", 2, "Copia file "+ file);

							//Log -> non vogliamo copiare la cartella log!
							if (!file.getParent().endsWith("logs")) {
								Path target = targetDir.resolve(sourceDir
										.relativize(file));
								Files.copy(file, target,
										StandardCopyOption.REPLACE_EXISTING,
										StandardCopyOption.COPY_ATTRIBUTES);
								LogUtil.log("Copia Util", 2,file + "copiato correttamente");
							}else{
								LogUtil.log("Copia Util", 2,"il file si trova nella cartella log - non copiato");
							}

							return FileVisitResult.CONTINUE;
						}
					});

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

	}
}

/*
 * Runs the same sequence once for each of the two zip implementation types the factory is asked
 * for. Each pass writes two files under esempioZip in the workspace, compresses them into an
 * archive named after the type, adds a third file, and prints the entry count and names. It then
 * extracts the archive into a folder for that type and lists it. Archive and output names carry
 * the type, so the two passes keep separate results, while the source files are rewritten on each
 * pass.
 */
package it.talvalix.rcp.examples;

import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.util.AbsolutePath;
import it.talvalix.rcp.util.RelativePath;
import it.talvalix.rcp.zip.factory.ZipFactory;
import it.talvalix.rcp.zip.interfaces.IZipUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/** ZipFactory: comprime due file del workspace, ne aggiunge un terzo, legge ed estrae l'archivio. */
public class EsempioZip implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		for (String tipo : new String[] { IZipUtil.ZIP_JAVA, IZipUtil.ZIP_APACHE }) {
			IZipUtil zip = ZipFactory.getInstance().getZipUtil(tipo);
			ArrayList<IRelativePath> files = new ArrayList<IRelativePath>();
			files.add(scrivi("esempioZip/uno.txt", "primo"));
			files.add(scrivi("esempioZip/due.xml", "<a>secondo</a>"));
			IRelativePath archivio = new RelativePath("esempioZip/archivio_" + tipo + ".zip");
			zip.compressMultiFiles(archivio, files);
			zip.add(archivio, scrivi("esempioZip/tre.txt", "aggiunto"));
			System.out.println(tipo + ": " + archivio.getAbsolutePath() + " contiene "
					+ zip.getEntriesNumber(archivio) + " voci " + zip.getEntriesNames(archivio));
			// unZipArchivio takes absolute paths, so both the archive and the output folder are
			// resolved with getAbsolutePath first.
			String uscita = new RelativePath("esempioZip/estratti_" + tipo).getAbsolutePath();
			zip.unZipArchivio(new AbsolutePath(archivio.getAbsolutePath()), new AbsolutePath(uscita));
			System.out.println(tipo + ": estratti in " + uscita + " " + String.join(",", new File(uscita).list()));
		}
		return EXIT_OK;
	}

	/**
	 * Writes testo to the workspace file at relativo after creating its parent folders, and
	 * returns the path so the caller can add it to an archive.
	 */
	private static IRelativePath scrivi(String relativo, String testo) throws Exception {
		IRelativePath path = new RelativePath(relativo);
		new File(path.getAbsolutePath()).getParentFile().mkdirs();
		Files.writeString(new File(path.getAbsolutePath()).toPath(), testo);
		return path;
	}

	public void stop() {
	}
}

/*
 * Drives both zip implementations from ZipFactory, ZIP_JAVA and ZIP_APACHE, over files written by
 * scrivi under the runtime workspace. A full round of compress, add, listing and extraction must
 * return the original bytes. Failing compress, compressMultiFiles and add calls must leave an
 * existing archive byte-for-byte intact. uncompress must restore nested entries. The last test
 * covers how RelativePath and AbsolutePath split and reject paths. Each scenario writes under its
 * own folder, with the implementation type in the name, so the runs do not share files.
 */
package it.talvalix.rcp.zip.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.util.AbsolutePath;
import it.talvalix.rcp.util.RCPException;
import it.talvalix.rcp.util.RelativePath;
import it.talvalix.rcp.zip.exceptions.ZipException;
import it.talvalix.rcp.zip.factory.ZipFactory;
import it.talvalix.rcp.zip.interfaces.IZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * Zip e Zip64 attraverso ZipFactory, su file nel workspace del runtime di test (target/work/data).
 */
public class ZipTest {

	/** Crea nel workspace il file relativo indicato con il contenuto dato. */
	private static IRelativePath scrivi(String relativo, String contenuto) throws Exception {
		// The path is resolved against the workspace, and mkdirs creates any missing parent
		// folders before writing.
		IRelativePath path = new RelativePath(relativo);
		File f = new File(path.getAbsolutePath());
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), contenuto.getBytes(StandardCharsets.UTF_8));
		return path;
	}

	/** compressMultiFiles di due file, add di un terzo, conteggio, nomi e unZipArchivio con gli stessi byte. */
	private void giroCompleto(String tipo) throws Exception {
		IZipUtil zip = ZipFactory.getInstance().getZipUtil(tipo);
		String dir = "giro_" + tipo + "/";
		ArrayList<IRelativePath> files = new ArrayList<IRelativePath>();
		files.add(scrivi(dir + "a.txt", "primo file"));
		files.add(scrivi(dir + "b.xml", "<r>secondo \u00e8</r>"));
		// The .ssn extension does not stop the archive from being handled as a zip.
		IRelativePath archivio = new RelativePath(dir + "archivio.ssn");

		zip.compressMultiFiles(archivio, files);
		assertEquals(2, zip.getEntriesNumber(archivio));
		// Entries are named by file name only, without the giro_ folder prefix, in insertion
		// order.
		assertEquals(Arrays.asList("a.txt", "b.xml"), zip.getEntriesNames(archivio));

		// add appends to the existing archive, keeping the earlier entries in front.
		zip.add(archivio, scrivi(dir + "c.txt", "aggiunto"));
		assertEquals(Arrays.asList("a.txt", "b.xml", "c.txt"), zip.getEntriesNames(archivio));

		String uscita = new RelativePath(dir + "estratti").getAbsolutePath();
		zip.unZipArchivio(new AbsolutePath(archivio.getAbsolutePath()), new AbsolutePath(uscita));
		// Each extracted file must equal the source file byte for byte, including the UTF-8 è in
		// b.xml.
		for (String nome : new String[] { "a.txt", "b.xml", "c.txt" }) {
			assertArrayEquals(nome, Files.readAllBytes(new File(new RelativePath(dir + nome).getAbsolutePath()).toPath()),
					Files.readAllBytes(new File(uscita, nome).toPath()));
		}
	}

	@Test
	public void zipCompressAddUnzip() throws Exception {
		giroCompleto(IZipUtil.ZIP_JAVA);
	}

	@Test
	public void zip64CompressAddUnzip() throws Exception {
		giroCompleto(IZipUtil.ZIP_APACHE);
	}

	/** Un file di input mancante da' ZipException e lascia intatto l'archivio gia' presente. */
	@Test
	public void fileMancanteNonToccaLArchivio() throws Exception {
		for (String tipo : new String[] { IZipUtil.ZIP_JAVA, IZipUtil.ZIP_APACHE }) {
			String dir = "mancante_" + tipo + "/";
			// The existing archive is plain text, not a zip, so any rewrite would show up as
			// changed content.
			IRelativePath archivio = scrivi(dir + "vecchio.zip", "contenuto precedente");
			ArrayList<IRelativePath> files = new ArrayList<IRelativePath>();
			files.add(scrivi(dir + "a.txt", "presente"));
			// This file is never written, which makes the compression fail after a.txt was already
			// read.
			files.add(new RelativePath(dir + "assente.txt"));
			try {
				ZipFactory.getInstance().getZipUtil(tipo).compressMultiFiles(archivio, files);
				fail(tipo + ": attesa ZipException");
			} catch (ZipException e) {
				// atteso
			}
			assertEquals(tipo, "contenuto precedente",
					new String(Files.readAllBytes(new File(archivio.getAbsolutePath()).toPath()), StandardCharsets.UTF_8));
			try {
				// The single-file compress must also fail without touching the existing archive.
				ZipFactory.getInstance().getZipUtil(tipo).compress(archivio, new RelativePath(dir + "assente.txt"));
				fail(tipo + ": attesa ZipException da compress");
			} catch (ZipException e) {
				// atteso
			}
			assertEquals(tipo, "contenuto precedente",
					new String(Files.readAllBytes(new File(archivio.getAbsolutePath()).toPath()), StandardCharsets.UTF_8));
		}
	}

	/** Un add che fallisce (nome gia' presente, file mancante) lascia intatto l'archivio e nessuna cartella di lavoro. */
	@Test
	public void addFallitoNonToccaLArchivio() throws Exception {
		for (String tipo : new String[] { IZipUtil.ZIP_JAVA, IZipUtil.ZIP_APACHE }) {
			IZipUtil zip = ZipFactory.getInstance().getZipUtil(tipo);
			String dir = "addFallito_" + tipo + "/";
			ArrayList<IRelativePath> files = new ArrayList<IRelativePath>();
			files.add(scrivi(dir + "a.txt", "primo file"));
			IRelativePath archivio = new RelativePath(dir + "archivio.zip");
			zip.compressMultiFiles(archivio, files);
			byte[] prima = Files.readAllBytes(new File(archivio.getAbsolutePath()).toPath());
			// First, a file also named a.txt in another folder clashes with the existing entry
			// name; then, a file that does not exist.
			for (IRelativePath nuovo : new IRelativePath[] { scrivi(dir + "altro/a.txt", "stesso nome"),
					new RelativePath(dir + "assente.txt") }) {
				try {
					zip.add(archivio, nuovo);
					fail(tipo + ": attesa ZipException per " + nuovo.getRelativePath());
				} catch (ZipException e) {
					// atteso
				}
				assertArrayEquals(tipo + " " + nuovo.getRelativePath(), prima,
						Files.readAllBytes(new File(archivio.getAbsolutePath()).toPath()));
			}
		}
		// The working folder used by add must not be left behind after either failure, for either
		// implementation.
		assertFalse(new File(new RelativePath("_tmpExtract").getAbsolutePath()).exists());
	}

	/** uncompress estrae nella cartella indicata ogni file dell'archivio, anche quelli in una sottocartella; add li conserva. */
	@Test
	public void uncompressEstraeTuttiIFile() throws Exception {
		// Writing an empty file first creates the estrai folders; the zip stream then overwrites
		// it.
		IRelativePath archivio = scrivi("estrai/archivio.zip", "");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archivio.getAbsolutePath()))) {
			out.putNextEntry(new ZipEntry("a.txt"));
			out.write("primo file".getBytes(StandardCharsets.UTF_8));
			// An explicit directory entry comes before the file inside it; extraction must handle
			// both.
			out.putNextEntry(new ZipEntry("cartella/"));
			out.putNextEntry(new ZipEntry("cartella/b.txt"));
			out.write("secondo file".getBytes(StandardCharsets.UTF_8));
		}
		ZipFactory.getInstance().getZipUtil(IZipUtil.ZIP_JAVA).uncompress(archivio, new RelativePath("estrai/estratti"));
		String uscita = new RelativePath("estrai/estratti").getAbsolutePath();
		assertEquals("primo file", new String(Files.readAllBytes(new File(uscita, "a.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("secondo file", new String(Files.readAllBytes(new File(uscita, "cartella/b.txt").toPath()), StandardCharsets.UTF_8));
		IZipUtil zip = ZipFactory.getInstance().getZipUtil(IZipUtil.ZIP_JAVA);
		zip.add(archivio, scrivi("estrai/c.txt", "aggiunto"));
		// The nested entry name keeps its folder prefix through the add.
		assertEquals(Arrays.asList("a.txt", "cartella/b.txt", "c.txt"), zip.getEntriesNames(archivio));
	}

	/** Regole di RelativePath / AbsolutePath. */
	@Test
	public void regoleDeiPath() throws Exception {
		// The backslash is normalised to a slash, giving dati/backup_a.xml/a.xml.
		RelativePath file = new RelativePath("dati\\backup_a.xml/a.xml");
		// The workspace prefix is obtained by resolving x and stripping that trailing x.
		String workspace = new RelativePath("x").getAbsolutePath().replaceAll("x$", "");
		assertEquals("a.xml", file.getFileName());
		assertEquals(workspace + "dati/backup_a.xml/a.xml", file.getAbsolutePath());
		// la cartella e' quella che precede l'ultimo segmento, anche se il nome compare prima nel path
		assertEquals("dati/backup_a.xml/", file.getFolderPath());
		assertEquals(workspace + "dati/backup_a.xml/", file.getAbsoluteFolderPath());
		// A last segment such as cartella gives no file name; the whole path is treated as a
		// folder with a trailing slash.
		assertNull(new RelativePath("dati/cartella").getFileName());
		assertEquals("dati/cartella/", new RelativePath("dati/cartella").getFolderPath());
		assertEquals("/tmp/b.xml/", new AbsolutePath("/tmp/b.xml/b.xml").getFolderPath());
		// A leading slash, a drive letter and the empty string are all rejected with RCPException.
		for (String nonRelativo : new String[] { "/tmp/a.txt", "C:/a.txt", "" }) {
			try {
				new RelativePath(nonRelativo);
				fail("accettato come relativo: " + nonRelativo);
			} catch (RCPException e) {
				// atteso
			}
		}
		try {
			// The converse rule: a path without a root is rejected as absolute.
			new AbsolutePath("dati/a.txt");
			fail("accettato come assoluto: dati/a.txt");
		} catch (RCPException e) {
			// atteso
		}
	}
}

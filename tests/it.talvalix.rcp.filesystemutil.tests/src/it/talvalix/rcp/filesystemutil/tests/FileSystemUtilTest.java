/*
 * Tests FileSystemUtil, WorkSpaceUtil, Folder and the Eclipse id classes against real files in the
 * test runtime's workspace. The helpers rel and rel0 turn a workspace-relative string into a
 * RelativePath or its absolute path. leggi and scrivi read and write file text through that
 * absolute path, so they bypass FileSystemUtil. fallisce runs an operation that must throw
 * IOException. Each test works under its own top-level folder (fsf, fsc, wsu), so the tests do not
 * depend on each other's files.
 */
package it.talvalix.rcp.filesystemutil.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.talvalix.rcp.filesystemutil.FileSystemUtil;
import it.talvalix.rcp.filesystemutil.WorkSpaceUtil;
import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.util.AbsolutePath;
import it.talvalix.rcp.util.Folder;
import it.talvalix.rcp.util.GenericEclipseId;
import it.talvalix.rcp.util.RelativePath;
import it.talvalix.rcp.util.TalvalixEclipseId;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

/**
 * FileSystemUtil, WorkSpaceUtil, Folder e id sulle regole che possono rompersi, nel workspace del
 * runtime di test (target/work/data).
 */
public class FileSystemUtilTest {

	/**
	 * JUnit 4 builds a new instance for each test method, so no state passes between tests through
	 * this field.
	 */
	private final FileSystemUtil fs = new FileSystemUtil();

	/**
	 * RelativePath's constructor declares a checked exception, so every helper built on it
	 * declares throws Exception.
	 */
	private static RelativePath rel(String p) throws Exception {
		return new RelativePath(p);
	}

	private static String leggi(String relativo) throws Exception {
		return Files.readString(new File(rel(relativo).getAbsolutePath()).toPath());
	}

	/**
	 * The parent folders are created first so that a test can place files where FileSystemUtil has
	 * not created anything; writeString truncates a file that already exists.
	 */
	private static void scrivi(String relativo, String testo) throws Exception {
		File f = new File(rel(relativo).getAbsolutePath());
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), testo);
	}

	/** Un'operazione che deve fallire con IOException. */
	private interface Operazione {
		void esegui() throws Exception;
	}

	/**
	 * An AssertionError from fail is not an IOException, so it escapes the catch and fails the
	 * test; any other exception type also propagates.
	 */
	private static void fallisce(Operazione op) throws Exception {
		try {
			op.esegui();
			fail("IOException attesa");
		} catch (IOException e) {
			// atteso
		}
	}

	@Test
	public void fileCreaCopiaSpostaCancella() throws Exception {
		fs.createFolder(rel("fsf/a"));
		scrivi("fsf/a/x.txt", "primo");
		// The file already holds "primo", so this checks that createFile on an existing file
		// leaves it as it is.
		fs.createFile(rel("fsf/a/x.txt"));
		assertEquals("createFile non tronca un file esistente", "primo", leggi("fsf/a/x.txt"));
		// With the last argument false, the stream "altro" is expected to leave the existing
		// content in place.
		fs.createFile(new ByteArrayInputStream("altro".getBytes()), rel("fsf/a/x.txt"), false);
		assertEquals("primo", leggi("fsf/a/x.txt"));

		// The destination "fsf/b" carries no file name and does not exist yet; the copy is
		// expected to throw rather than create anything.
		fallisce(() -> fs.copyFile(rel("fsf/a/x.txt"), rel("fsf/b")));
		scrivi("fsf/b/x.txt", "vecchio contenuto piu' lungo");
		// The existing destination text is longer than "primo", so the following equality also
		// shows that no tail of the old content survives.
		fs.copyFile(rel("fsf/a/x.txt"), rel("fsf/b/x.txt"));
		assertEquals("primo", leggi("fsf/b/x.txt"));

		// sorgente cartella + nome del file, destinazione senza nome del file
		fs.moveFile(rel("fsf/a"), rel("fsf/c"), "x.txt");
		assertEquals("primo", leggi("fsf/c/x.txt"));
		assertFalse(new File(rel("fsf/a/x.txt").getAbsolutePath()).exists());
		// Passing a full file path as the source and then a file name again is expected to be
		// rejected.
		fallisce(() -> fs.moveFile(rel("fsf/c/x.txt"), rel("fsf/d/y.txt"), "x.txt"));

		// un file non e' una cartella: deleteFolder lo rifiuta e lo lascia
		fallisce(() -> fs.deleteFolder(rel("fsf/c/x.txt"), true));
		fs.deleteFile(rel("fsf/c/x.txt"));
		// The file was just deleted, so a second delete must report the missing file with
		// IOException.
		fallisce(() -> fs.deleteFile(rel("fsf/c/x.txt")));
		// fsf/b still holds x.txt, and without force a non-empty folder must not be deleted.
		fallisce(() -> fs.deleteFolder(rel("fsf/b"), false));
		// una cartella vuota si cancella anche senza forzare
		fs.createFolder(rel("fsf/vuota"));
		fs.deleteFolder(rel("fsf/vuota"), false);
		// rel0 is used here because it needs no checked-exception handling inside new File(...).
		assertFalse(new File(rel0("fsf/vuota")).exists());
		// With force set to true the whole tree is removed, including fsf/b, which is not empty.
		fs.deleteFolder(rel("fsf"), true);
		assertFalse(new File(rel("fsf").getAbsolutePath()).exists());
	}

	@Test
	public void cartelleEdEsterno() throws Exception {
		scrivi("fsc/src/uno.txt", "1");
		scrivi("fsc/src/sotto/due.txt", "2");
		// The copy is recursive: sotto/due.txt is checked at the nested level.
		fs.copyFolder(rel("fsc/src"), rel("fsc/copia"));
		assertEquals("2", leggi("fsc/copia/sotto/due.txt"));
		fs.moveFolder(rel("fsc/copia"), rel("fsc/spostata"));
		assertEquals("1", leggi("fsc/spostata/uno.txt"));
		assertFalse(new File(rel("fsc/copia").getAbsolutePath()).exists());
		// un figlio che non diventa un path relativo (':' nel nome): lo spostamento fallisce e la
		// sorgente resta intera
		scrivi("fsc/ore/uno.txt", "1");
		// The name is written with Files directly because it cannot go through RelativePath.
		Files.writeString(new File(rel0("fsc/ore"), "ore 10:30.txt").toPath(), "2");
		// The move is expected to fail as a whole: both the bad child and the plain uno.txt must
		// still be in the source afterwards.
		fallisce(() -> fs.moveFolder(rel("fsc/ore"), rel("fsc/ore2")));
		assertTrue(new File(rel0("fsc/ore"), "ore 10:30.txt").isFile());
		assertTrue(new File(rel0("fsc/ore"), "uno.txt").isFile());

		// una destinazione senza parte relativa e' rifiutata come la sorgente
		IRelativePath assoluta = new IRelativePath() {
			// Only the relative part is null. The absolute getters point at a real location inside
			// the workspace, so the rejection below can only come from the missing relative path.
			public String getRelativePath() { return null; }
			public String getAbsolutePath() { return rel0("fsc/fuori"); }
			public String getAbsoluteFolderPath() { return getAbsolutePath(); }
			public String getFileName() { return null; }
			public String getFolderPath() { return getAbsolutePath(); }
		};
		fallisce(() -> fs.copyFolder(rel("fsc/src"), assoluta));
		// The rejected copy must not create its destination folder either.
		assertFalse(new File(rel("fsc/fuori").getAbsolutePath()).exists());

		// nanoTime gives a fresh parent folder that does not exist before exportFile writes into
		// it; the file is then imported back to close the round trip.
		File esterno = new File(System.getProperty("java.io.tmpdir"), "fsc-" + System.nanoTime() + "/e.txt");
		fs.exportFile(rel("fsc/src/uno.txt"), new AbsolutePath(esterno.getPath()));
		fs.importFile(new AbsolutePath(esterno.getPath()), rel("fsc/importato.txt"));
		assertEquals("1", leggi("fsc/importato.txt"));
	}

	/**
	 * Wraps the checked exception in IllegalStateException so that the path can be built inside
	 * getters and expressions that cannot throw checked exceptions.
	 */
	private static String rel0(String p) {
		try {
			return rel(p).getAbsolutePath();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void workspaceFolderEId() throws Exception {
		WorkSpaceUtil ws = new WorkSpaceUtil();
		scrivi("wsu/orig/.metadata/v.ini", "nuovo");
		scrivi("wsu/dest/.metadata/v.ini", "vecchio");
		// The destination already has v.ini with "vecchio"; the copy must overwrite it with the
		// source content.
		ws.CopyWorkspace(rel0("wsu/orig"), rel0("wsu/dest"));
		assertEquals("nuovo", leggi("wsu/dest/.metadata/v.ini"));
		fallisce(() -> ws.CopyWorkspace(rel0("wsu/manca"), rel0("wsu/dest2")));
		try {
			// This runtime already has an instance location, so creating another workspace is
			// expected to throw IllegalStateException.
			ws.CreateWorkspace(rel0("wsu/altro"));
			fail("il workspace del runtime e' gia' impostato");
		} catch (IllegalStateException e) {
			// atteso
		}

		assertTrue(new Folder(rel0("wsu")).hasChildren());
		// una cartella rimossa dopo la creazione del Folder non ha figli
		File rimossa = new File(rel0("wsu/rimossa"));
		rimossa.mkdirs();
		// The Folder is built while the directory exists and is deleted afterwards; hasChildren
		// must then answer false, not throw.
		Folder cartellaRimossa = new Folder(rimossa);
		rimossa.delete();
		assertFalse(cartellaRimossa.hasChildren());
		// Two kinds of input are checked: a regular file and a path that does not exist. Both must
		// be refused by the Folder constructor.
		for (String sbagliato : new String[] { rel0("wsu/orig/.metadata/v.ini"), rel0("wsu/manca") }) {
			try {
				new Folder(sbagliato);
				fail(sbagliato);
			} catch (Exception e) {
				// atteso: non e' una cartella
			}
		}
		assertEquals("a.b", new GenericEclipseId("a.b").getId());
		assertEquals("it.talvalix.x", new TalvalixEclipseId("it.talvalix.x").getId());
		// TalvalixEclipseId accepts "it.talvalix.x" but must reject a leading dot, a name without
		// dots and a different first segment.
		for (String id : new String[] { ".ab", "ab", "org.talvalix.x" }) {
			try {
				new TalvalixEclipseId(id);
				fail(id);
			} catch (Exception e) {
				// atteso
			}
		}
	}
}

/*
 * Runs workspace and file operations one after another on one freshly created workspace. It
 * creates the workspace from the argument, then creates, copies and moves files and folders under
 * esempio/ through workspace-relative paths. It exports one file beside the workspace folder and
 * imports it back, prints the resulting tree, and deletes a folder. Finally it copies the
 * workspace and prints the exceptions that some calls raise. Each step relies on the paths left by
 * the earlier ones, so reordering them changes what exists when later calls run.
 */
package it.talvalix.rcp.examples;

import it.talvalix.rcp.filesystemutil.FileSystemUtil;
import it.talvalix.rcp.filesystemutil.WorkSpaceUtil;
import it.talvalix.rcp.util.AbsolutePath;
import it.talvalix.rcp.util.Folder;
import it.talvalix.rcp.util.GenericEclipseId;
import it.talvalix.rcp.util.RelativePath;
import it.talvalix.rcp.util.TalvalixEclipseId;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * WorkSpaceUtil, FileSystemUtil, Folder e gli id: argomento = cartella del workspace da creare
 * (il prodotto parte senza workspace, senza -data).
 */
public class EsempioFileSystem implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		String ws = ((String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS))[0];
		WorkSpaceUtil wsUtil = new WorkSpaceUtil();
		// CreateWorkspace runs before any RelativePath call; the tree printed later is read from
		// new File(ws, "esempio"), so the relative paths are expected to resolve under ws.
		wsUtil.CreateWorkspace(ws);
		System.out.println("CreateWorkspace: workspace " + Platform.getInstanceLocation().getURL());

		FileSystemUtil fs = new FileSystemUtil();
		fs.createFolder(new RelativePath("esempio/cartella"));
		fs.createFile(new RelativePath("esempio/cartella/vuoto.txt"));
		fs.createFile(new ByteArrayInputStream("contenuto".getBytes()), new RelativePath("esempio/cartella/pieno.txt"), true);
		fs.copyFile(new RelativePath("esempio/cartella/pieno.txt"), new RelativePath("esempio/copie/pieno.txt"));
		fs.moveFile(new RelativePath("esempio/cartella"), new RelativePath("esempio/spostati"), "vuoto.txt");
		fs.copyFolder(new RelativePath("esempio/cartella"), new RelativePath("esempio/cartella2"));
		fs.moveFolder(new RelativePath("esempio/cartella2"), new RelativePath("esempio/cartella3"));
		// The export target is a sibling of the workspace folder, so it lies outside the workspace
		// and is given as an AbsolutePath; for example, ws = /tmp/ws gives /tmp/esportato.txt.
		String esterno = new File(ws).getAbsoluteFile().getParent() + "/esportato.txt";
		fs.exportFile(new RelativePath("esempio/copie/pieno.txt"), new AbsolutePath(esterno));
		fs.importFile(new AbsolutePath(esterno), new RelativePath("esempio/importato.txt"));
		fs.deleteFile(new RelativePath("esempio/copie/pieno.txt"));
		// The tree is printed before deleteFolder, so cartella3 still appears in the listing; the
		// check after the delete reads the disk directly.
		stampa(new File(ws, "esempio"), "");
		fs.deleteFolder(new RelativePath("esempio/cartella3"), true);
		System.out.println("deleteFolder(esempio/cartella3, true): esiste ancora? " + new File(ws, "esempio/cartella3").exists());

		wsUtil.CopyWorkspace(ws, ws + "_copia");
		System.out.println("CopyWorkspace: " + ws + "_copia contiene " + Arrays.toString(new Folder(ws + "_copia/esempio").getChildrenNames()));
		// Only IllegalStateException is caught here, and its message is printed; any other
		// exception ends start.
		try {
			wsUtil.SwitchWorkspace(ws + "_copia");
		} catch (IllegalStateException e) {
			System.out.println("SwitchWorkspace: " + e.getMessage());
		}
		// The path given here is the exported file, not a folder; if the constructor throws, its
		// message is printed, and otherwise nothing is printed.
		try {
			new Folder(esterno);
		} catch (Exception e) {
			System.out.println("Folder(" + esterno + "): " + e.getMessage());
		}
		System.out.println("GenericEclipseId: " + new GenericEclipseId("progetto.vista").getId()
				+ ", TalvalixEclipseId: " + new TalvalixEclipseId("it.talvalix.esempio").getId());
		try {
			new TalvalixEclipseId("org.esempio");
		} catch (Exception e) {
			System.out.println("TalvalixEclipseId(org.esempio): " + e.getMessage());
		}
		return EXIT_OK;
	}

	/**
	 * Prints the tree depth-first, with two more spaces of indent per level; directories end in
	 * "/", and files show their length in bytes. Children are sorted so the output order is
	 * stable, and listFiles returns null for plain files, which ends the recursion.
	 */
	private static void stampa(File f, String rientro) {
		System.out.println(rientro + f.getName() + (f.isDirectory() ? "/" : " (" + f.length() + " byte)"));
		File[] figli = f.listFiles();
		if (figli != null) {
			Arrays.sort(figli);
			for (File figlio : figli) {
				stampa(figlio, rientro + "  ");
			}
		}
	}

	public void stop() {
	}
}

/*
 * Builds a sample workspace tree with a .metadata marker, a log and a data file, then registers a
 * user in DesktopDB whose workspace path points to an empty target. It checks that
 * verificaWorkspace accepts only a folder that contains .metadata, and that importaWorkspaceJob
 * rejects a folder without it. The user is found only inside a Subject carrying a matching
 * principal. Run through Subject.doAs, the import copies everything except the logs folder into
 * the user's path.
 */
package it.talvalix.rcp.workspace.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.talvalix.rcp.security.login.beans.RuoloBean;
import it.talvalix.rcp.security.login.beans.UtentiBean;
import it.talvalix.rcp.security.login.db.CreaSchemaDB;
import it.talvalix.rcp.security.login.db.DesktopDB;
import it.talvalix.rcp.util.UserUtil;
import it.talvalix.rcp.workspace.exception.WorkspaceException;
import it.talvalix.rcp.workspace.util.WorkspaceManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Principal;
import java.security.PrivilegedExceptionAction;
import java.util.Collections;

import javax.security.auth.Subject;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

/**
 * WorkspaceManager nel workbench: verifica (cartella .metadata) e importazione nel workspace
 * dell'utente collegato (utente registrato in DesktopDB, principal nel Subject), senza i log.
 */
public class WorkspaceManagerTest {

	@Test
	public void importaCopiaMetadataSenzaLog() throws Exception {
		// Created under user.dir, the working directory of the test runtime.
		Path base = Files.createTempDirectory(Path.of(System.getProperty("user.dir")), "ws");
		Path origine = base.resolve("origine");
		// Each file's content is its own relative path, so the copy can be checked by content.
		for (String f : new String[] { ".metadata/version.ini", "logs/rcp.log", "onLine/repository/a.ssn" }) {
			Files.createDirectories(origine.resolve(f).getParent());
			Files.writeString(origine.resolve(f), f);
		}
		// The user database may not exist yet when this test runs alone, so the schema is created
		// on demand.
		if (!new File(new DesktopDB().pathdb).exists()) {
			new CreaSchemaDB().execscript();
		}
		// Both rows are deleted before insertion so that a user left by an earlier run does not
		// clash.
		new DesktopDB().cancellaUtente("importatore"); // da un'esecuzione precedente
		new DesktopDB().cancellaRuoliUtente("importatore");
		UtentiBean utente = new UtentiBean();
		utente.setNome("importatore");
		utente.setPassword("");
		// A trailing slash is appended to the path, in the same form as the other stored workspace
		// paths.
		utente.setPath(base.resolve("utente") + "/");
		utente.setRuoli(new RuoloBean[] { new RuoloBean("User", "importatore", "Desktop") });
		new DesktopDB().insertUser(utente);

		WorkspaceManager manager = new WorkspaceManager();
		assertTrue(manager.verificaWorkspace(origine.toString()));
		// The base folder holds origine but no .metadata of its own, so it is rejected.
		assertFalse(manager.verificaWorkspace(base.toString()));
		try {
			manager.importaWorkspaceJob(base.toString());
			fail("senza .metadata il workspace non e' valido");
		} catch (WorkspaceException e) {
			// atteso
		}

		// fuori dal Subject l'utente non si trova: nel Subject la ricerca si ripete
		assertNull(UserUtil.getUserWorkspace());
		// The principal name must match the registered user, because the workspace is looked up by
		// the logged-in name.
		Principal principal = () -> "importatore";
		Subject subject = new Subject(true, Collections.singleton(principal), Collections.emptySet(), Collections.emptySet());
		// doAs makes the subject current for the import, which is what lets the user's workspace
		// be found.
		IStatus stato = Subject.doAs(subject,
				(PrivilegedExceptionAction<IStatus>) () -> manager.importaWorkspaceJob(origine.toString()));
		assertEquals(stato.getMessage(), IStatus.OK, stato.getSeverity());
		Path copia = base.resolve("utente");
		assertEquals(".metadata/version.ini", Files.readString(copia.resolve(".metadata/version.ini")));
		assertTrue(Files.exists(copia.resolve("onLine/repository/a.ssn")));
		// The logs folder is left out of the import, while the data under onLine is kept.
		assertFalse(Files.exists(copia.resolve("logs/rcp.log")));
	}
}

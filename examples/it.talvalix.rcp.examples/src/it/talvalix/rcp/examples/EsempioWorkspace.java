/*
 * Prepares a sample folder, origine, holding a .metadata file, a log and a third file, and makes
 * sure user esempioWs exists in the user database. Inside the base class's workbench, it then
 * checks two folders with verificaWorkspace. It imports origine while running as that user and
 * prints the resulting tree of the user's workspace. The identity comes from a read-only Subject
 * holding a UtentePrincipal, and both the workspace lookup and the import run inside Subject.doAs
 * with it.
 */
package it.talvalix.rcp.examples;

import it.talvalix.rcp.security.custom.login.ui.module.UtentePrincipal;
import it.talvalix.rcp.security.login.beans.RuoloBean;
import it.talvalix.rcp.security.login.beans.UtentiBean;
import it.talvalix.rcp.security.login.db.CreaSchemaDB;
import it.talvalix.rcp.security.login.db.DesktopDB;
import it.talvalix.rcp.util.UserUtil;
import it.talvalix.rcp.workspace.util.WorkspaceManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PrivilegedExceptionAction;
import java.util.Collections;

import javax.security.auth.Subject;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * WorkspaceManager: verifica un workspace (cartella con .metadata) e lo importa, senza i log, nel
 * workspace dell'utente collegato. Argomento: cartella di lavoro dell'esempio.
 */
public class EsempioWorkspace extends EsempioWorkbench {

	private File base;

	public Object start(IApplicationContext context) throws Exception {
		// base is read here, before the workbench starts, because esegui has no access to the
		// application context.
		base = new File(((String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS))[0]).getAbsoluteFile();
		return super.start(context);
	}

	protected void esegui() throws Exception {
		Path origine = base.toPath().resolve("origine");
		// Each file contains its own relative path as text; for example, logs/rcp.log contains
		// "logs/rcp.log". Each parent folder is created first.
		for (String f : new String[] { ".metadata/version.ini", "logs/rcp.log", "onLine/repository/a.ssn" }) {
			Files.createDirectories(origine.resolve(f).getParent());
			Files.writeString(origine.resolve(f), f);
		}
		// utente collegato: registrato nel database degli utenti, principal nel Subject
		if (!new File(new DesktopDB().pathdb).exists()) { // primo avvio: database degli utenti in <cartella corrente>/databases
			new CreaSchemaDB().execscript();
		}
		DesktopDB db = new DesktopDB();
		// The user is inserted only once; later runs find it and reuse the role and path stored
		// the first time.
		if (!db.verificaUtente("esempioWs")) {
			UtentiBean utente = new UtentiBean();
			utente.setNome("esempioWs");
			utente.setPassword("");
			// The stored path ends with a separator, for example /tmp/es/esempioWs/.
			utente.setPath(new File(base, "esempioWs").getPath() + "/");
			utente.setRuoli(new RuoloBean[] { new RuoloBean("User", "esempioWs", "Desktop") });
			db.insertUser(utente);
		}
		Subject subject = new Subject(true, Collections.singleton(new UtentePrincipal("esempioWs")),
				Collections.emptySet(), Collections.emptySet());

		WorkspaceManager manager = new WorkspaceManager();
		System.out.println("verificaWorkspace(" + origine + "): " + manager.verificaWorkspace(origine.toString()));
		// base is checked for contrast with origine, which is the folder given a .metadata file
		// above.
		System.out.println("verificaWorkspace(" + base + "): " + manager.verificaWorkspace(base.toString()));
		IStatus stato = Subject.doAs(subject, (PrivilegedExceptionAction<IStatus>) () -> {
			System.out.println("workspace dell'utente collegato: " + UserUtil.getUserWorkspace());
			return manager.importaWorkspaceJob(origine.toString());
		});
		System.out.println("importaWorkspaceJob: severita' " + stato.getSeverity() + " " + stato.getMessage());
		// try-with-resources closes the stream from Files.walk, which keeps directories open;
		// sorting the paths prints each parent before its children.
		try (var files = Files.walk(Path.of(UserUtil.getUserWorkspace()))) {
			files.sorted().forEach(p -> System.out.println("  " + p + (Files.isDirectory(p) ? "/" : "")));
		}
	}
}

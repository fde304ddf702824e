/*
 * Opens the user-creation dialog and the default-user dialog, then checks what they left behind.
 * For the new user that means the database record, roles and password check; for DefaultUser it
 * means the stored root folder, the marker files and the credentials it hands to a login callback.
 * apri opens each dialog without blocking, then either fills and confirms it from here or waits
 * for someone to close it by pumping the display. The user database is created by CreaSchemaDB
 * when its file is missing.
 */
package it.talvalix.rcp.examples;

import it.talvalix.rcp.security.custom.login.ui.dialogs.CreateUser;
import it.talvalix.rcp.security.custom.login.ui.dialogs.DefaultUser;
import it.talvalix.rcp.security.login.beans.RuoloBean;
import it.talvalix.rcp.security.login.beans.UtentiBean;
import it.talvalix.rcp.security.login.db.CreaSchemaDB;
import it.talvalix.rcp.security.login.db.DesktopDB;
import it.talvalix.rcp.security.login.utils.PropertiesConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * CreateUser e DefaultUser. Argomenti: cartella [utente password]; con utente e password i campi
 * dei dialoghi sono riempiti e confermati da qui, altrimenti li riempie chi guarda. Il prodotto va
 * avviato senza -data: CreateUser imposta il workspace del nuovo utente.
 */
public class EsempioUtenti implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		String cartella = new File(args[0]).getAbsolutePath();
		// Auto mode needs both user and password, that is at least three arguments; with only the
		// folder, the dialogs wait for manual input.
		boolean auto = args.length > 2;
		Display display = Display.getDefault();
		if (!new File(new DesktopDB().pathdb, PropertiesConfig.getString("dbname")).exists()) { // primo avvio: database degli utenti in <cartella corrente>/databases
			new CreaSchemaDB().execscript();
		}

		CreateUser crea = new CreateUser(new UtentiBean(), false, null, true, false);
		// In auto mode the text fields receive, in the order raccogli visits them: the user, the
		// password twice, and the folder; this matches only while the dialog keeps its fields in
		// that order.
		apri(crea, auto ? new String[] { args[1], args[2], args[2], cartella } : null, display);
		System.out.println("CreateUser: workspace " + crea.getSelectedWorkspaceLocation() + ", esiste "
				+ (crea.getSelectedWorkspaceLocation() != null && new File(crea.getSelectedWorkspaceLocation()).isDirectory()));
		if (crea.getSelectedWorkspaceLocation() != null) {
			// The last segment of the selected workspace path is taken as the user name; for
			// example, /tmp/es/mario gives mario.
			String nome = new File(crea.getSelectedWorkspaceLocation()).getName();
			UtentiBean registrato = new DesktopDB().getUtente(nome);
			StringBuilder ruoli = new StringBuilder();
			for (RuoloBean r : new DesktopDB().getUserRoles(nome)) {
				ruoli.append(' ').append(r.getRuolo());
			}
			// Without a password argument, the check is made against the empty string.
			boolean password = new DesktopDB().restituisciPassword(nome, args.length > 2 ? args[2] : "");
			System.out.println("  registrato " + registrato.getNome() + " path " + registrato.getPath() + " ruoli" + ruoli
					+ ", password giusta " + password);
		}

		// The folder is created before the dialog opens, since in auto mode its path is typed into
		// the dialog as is.
		File predefinita = new File(cartella, "predefinito");
		predefinita.mkdirs();
		DefaultUser scelta = new DefaultUser();
		apri(scelta, auto ? new String[] { predefinita.getPath() } : null, display);
		System.out.println("DefaultUser: cartella " + Preferences.userNodeForPackage(DefaultUser.class).get("wsRootDir", null)
				+ ", marcatori " + new File(predefinita, DefaultUser.WS_IDENTIFIER).exists() + " "
				+ new File(predefinita, DefaultUser.DIRECTORY + "/" + DefaultUser.WS_IDENTIFIER).exists());
		NameCallback nome = new NameCallback("utente");
		PasswordCallback password = new PasswordCallback("password", false);
		// handle is called directly with a name callback and a password callback, and the values
		// DefaultUser put in them are printed.
		scelta.handle(new Callback[] { nome, password });
		System.out.println("DefaultUser.handle: utente '" + nome.getName() + "' password '" + new String(password.getPassword()) + "'");
		return EXIT_OK;
	}

	/** Apre il dialogo; con dei valori riempie i suoi campi di testo nell'ordine e preme OK. */
	private static void apri(Dialog dialogo, String[] valori, Display display) {
		// The non-blocking open returns with the shell already created, so its controls can be
		// filled before the event loop runs.
		dialogo.setBlockOnOpen(false);
		dialogo.open();
		if (valori != null) {
			List<Control> controlli = new ArrayList<Control>();
			raccogli(dialogo.getShell(), controlli);
			int i = 0;
			for (Control c : controlli) {
				// Values go to the Text fields in visit order; extra fields are left untouched,
				// and extra values are ignored. The OK button is recognised by the OK_ID stored as
				// its data, and a Selection event triggers the dialog's OK handling.
				if (c instanceof Text && i < valori.length) {
					((Text) c).setText(valori[i++]);
				} else if (c instanceof Button && Integer.valueOf(IDialogConstants.OK_ID).equals(c.getData())) {
					c.notifyListeners(SWT.Selection, null);
				}
			}
			// After a successful OK, the dialog's shell is closed and getShell returns null; a
			// shell that is still present means the values were refused, so the dialog is closed
			// here instead of waiting on it forever.
			if (dialogo.getShell() != null) {
				System.out.println("  il dialogo non ha accettato i valori e resta aperto");
				dialogo.close();
			}
		}
		// With no values, or after an auto run, events are dispatched until the shell is gone or
		// disposed.
		while (dialogo.getShell() != null && !dialogo.getShell().isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
	}

	/**
	 * Collects c and all of its descendants in pre-order, parent before children; apri relies on
	 * this order to match values to text fields.
	 */
	private static void raccogli(Control c, List<Control> controlli) {
		controlli.add(c);
		if (c instanceof Composite) {
			for (Control figlio : ((Composite) c).getChildren()) {
				raccogli(figlio, controlli);
			}
		}
	}

	public void stop() {
	}
}

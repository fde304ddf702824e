package it.talvalix.rcp.security.login.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.talvalix.rcp.database.handler.DerbyHandler;
import it.talvalix.rcp.security.custom.login.ui.dialogs.ChooseUser;
import it.talvalix.rcp.security.custom.login.ui.dialogs.CreateUser;
import it.talvalix.rcp.security.custom.login.ui.dialogs.DefaultUser;
import it.talvalix.rcp.security.login.beans.RuoloBean;
import it.talvalix.rcp.security.login.beans.UtentiBean;
import it.talvalix.rcp.security.login.db.CreaSchemaDB;
import it.talvalix.rcp.security.login.db.DesktopDB;
import it.talvalix.rcp.security.login.utils.PropertiesConfig;

import java.io.File;
import java.net.URL;
import java.security.Principal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;

import org.eclipse.equinox.security.auth.ILoginContext;
import org.eclipse.equinox.security.auth.LoginContextFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.FrameworkUtil;

/**
 * Database degli utenti (schema da resources/DesktopScript.sql) e login JAAS "RCP" con
 * config/jaas.config, come in DesktopController.secureStart(), ma con un CallbackHandler di prova;
 * i dialoghi che registrano l'utente (ChooseUser, CreateUser, DefaultUser).
 */
public class LoginDesktopTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void creaDatabase() throws Exception {
		// database nuovo in <user.dir>/databases (user.dir = target/work, vedi pom.xml)
		new DerbyHandler("it.talvalix.rcp.security.login").stopDB(null);
		cancella(new File(new DesktopDB().pathdb));
		new CreaSchemaDB().execscript();
		assertTrue(DesktopDB.dbExists());

		DesktopDB db = new DesktopDB();
		db.insertUser(utente("mario", "segreta", "Admin", "User"));
		db.insertUser(utente("luigi", "altra", "User"));
	}

	@Test
	public void utentiERuoliDalDatabase() throws Exception {
		DesktopDB db = new DesktopDB();
		assertEquals(2, db.selectUsers().length);
		assertTrue(db.verificaUtente("mario"));
		assertFalse(db.verificaUtente("anna"));
		assertTrue(db.restituisciPassword("mario", "segreta"));
		assertFalse(db.restituisciPassword("mario", "altra"));
		// solo i ruoli dell'utente, una volta sola anche con piu' utenti registrati
		RuoloBean[] ruoli = db.getUserRoles("mario");
		assertEquals(2, ruoli.length);
		for (RuoloBean ruolo : ruoli) {
			assertEquals("mario", ruolo.getUtente());
		}
		assertEquals("/ws/mario/", db.getUtente("mario").getPath());
	}

	@Test
	public void connessioniChiuseAncheConLeChiamateAnnidate() throws Exception {
		// selectUsers e getUtente leggono i ruoli, insertUser inserisce i ruoli, con una connessione
		// propria: ogni connessione aperta (una transazione di Derby ciascuna) viene chiusa
		DesktopDB db = new DesktopDB();
		try (Connection c = new DerbyHandler("it.talvalix.rcp.security.login").getDBConnection(PropertiesConfig.getString("dbname"))) {
			int aperte = transazioni(c);
			db.selectUsers();
			db.getUtente("mario");
			db.insertUser(utente("paolo", "terza", "User"));
			assertEquals(aperte, transazioni(c));
		} finally {
			db.cancellaRuoliUtente("paolo");
			db.cancellaUtente("paolo");
		}
	}

	@Test
	public void sceltaUtenteConfermataSoloConUtenteEWorkspace() throws Exception {
		final Display display = Display.getDefault();
		// Annulla: le callback restano vuote e il login non prosegue con l'utente predefinito
		final ChooseUser annullato = new ChooseUser();
		display.timerExec(500, () -> premi(annullato, IDialogConstants.CANCEL_ID));
		assertNull(nomeDa(annullato));

		// OK senza cartella: il dialogo mostra l'errore e continua ad attendere fino alla chiusura
		final ChooseUser senzaCartella = new ChooseUser();
		display.timerExec(500, () -> {
			testi(senzaCartella).get(0).setText("");
			premi(senzaCartella, IDialogConstants.OK_ID);
		});
		display.timerExec(1500, () -> chiudi(senzaCartella));
		assertNull(nomeDa(senzaCartella));

		// OK con una cartella, ma il workspace non si crea (nel test la instance location e' gia'
		// impostata): il dialogo resta in attesa e l'utente non resta registrato, cosi' un nuovo OK
		// puo' registrarlo
		final ChooseUser senzaWorkspace = new ChooseUser();
		final String cartella = tmp.getRoot().getPath();
		display.timerExec(500, () -> {
			testi(senzaWorkspace).get(0).setText(cartella);
			premi(senzaWorkspace, IDialogConstants.OK_ID);
		});
		display.timerExec(1500, () -> chiudi(senzaWorkspace));
		try {
			assertNull(nomeDa(senzaWorkspace));
			assertFalse(new DesktopDB().verificaUtente("defaultUser"));
		} finally {
			new DesktopDB().cancellaRuoliUtente("defaultUser");
			new DesktopDB().cancellaUtente("defaultUser");
		}
	}

	@Test
	public void nuovoUtenteNonRestaRegistratoSenzaWorkspace() throws Exception {
		// il workspace non si crea (instance location del test gia' impostata): il dialogo resta
		// aperto e l'utente non resta nel database, cosi' un nuovo OK puo' registrarlo
		CreateUser crea = new CreateUser(new UtentiBean(), false, null, true, false);
		crea.setBlockOnOpen(false);
		crea.open();
		List<Text> campi = testi(crea);
		campi.get(0).setText("paolo");
		campi.get(1).setText("terza");
		campi.get(2).setText("terza");
		campi.get(3).setText(tmp.getRoot().getPath());
		try {
			premi(crea, IDialogConstants.OK_ID);
			assertNotNull(crea.getShell());
			assertFalse(new DesktopDB().verificaUtente("paolo"));
		} finally {
			chiudi(crea);
			new DesktopDB().cancellaRuoliUtente("paolo");
			new DesktopDB().cancellaUtente("paolo");
		}
	}

	@Test
	public void cartellaPredefinitaRiceveIlMarcatore() throws Exception {
		File cartella = tmp.getRoot();
		assertTrue(DefaultUser.checkAndCreateWorkspaceRoot(cartella.getPath()));
		assertTrue(new File(cartella, DefaultUser.DIRECTORY + File.separator + DefaultUser.WS_IDENTIFIER).isFile());
	}

	@Test
	public void loginConPasswordGiusta() throws Exception {
		ILoginContext context = LoginContextFactory.createContext("RCP", jaasConfig(), handler("mario", "segreta"));
		context.login();
		Subject subject = context.getSubject();
		assertEquals("mario", ((Principal) subject.getPrincipals().iterator().next()).getName());
		List<?> ruoli = (List<?>) subject.getPublicCredentials().iterator().next();
		assertArrayEquals(new Object[] { "Admin", "User" }, ruoli.toArray());
		context.logout();
		assertTrue(subject.getPrincipals().isEmpty());
		assertTrue(subject.getPublicCredentials().isEmpty());
	}

	@Test
	public void loginConPasswordErrata() throws Exception {
		ILoginContext context = LoginContextFactory.createContext("RCP", jaasConfig(), handler("mario", "sbagliata"));
		try {
			context.login();
			fail("login riuscito con password errata");
		} catch (LoginException e) {
			// atteso
		}
	}

	private static int transazioni(Connection c) throws SQLException {
		try (Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("select count(*) from SYSCS_DIAG.TRANSACTION_TABLE")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** Chiama handle come il LoginModule e restituisce il nome messo nella callback. */
	private static String nomeDa(ChooseUser scelta) throws Exception {
		NameCallback nome = new NameCallback("Utente");
		scelta.handle(new Callback[] { nome, new PasswordCallback("Password", false) });
		chiudi(scelta);
		return nome.getName();
	}

	/** I campi di testo del dialogo (quelli con bordo), nell'ordine. */
	private static List<Text> testi(Dialog dialogo) {
		List<Text> testi = new ArrayList<Text>();
		for (Control c : controlli(dialogo)) {
			if (c instanceof Text && (c.getStyle() & SWT.BORDER) != 0) {
				testi.add((Text) c);
			}
		}
		return testi;
	}

	/** Preme il pulsante del dialogo con quell'id, se il dialogo e' aperto. */
	private static void premi(Dialog dialogo, int id) {
		for (Control c : controlli(dialogo)) {
			if (c instanceof Button && Integer.valueOf(id).equals(c.getData())) {
				c.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
	}

	private static List<Control> controlli(Dialog dialogo) {
		List<Control> controlli = new ArrayList<Control>();
		if (dialogo.getShell() != null) {
			controlli.add(dialogo.getShell());
		}
		for (int i = 0; i < controlli.size(); i++) {
			if (controlli.get(i) instanceof Composite) {
				controlli.addAll(Arrays.asList(((Composite) controlli.get(i)).getChildren()));
			}
		}
		return controlli;
	}

	/** Chiude il dialogo come dalla barra del titolo, se e' ancora aperto. */
	private static void chiudi(Dialog dialogo) {
		if (dialogo.getShell() != null && !dialogo.getShell().isDisposed()) {
			dialogo.getShell().close();
		}
	}

	private static URL jaasConfig() {
		return FrameworkUtil.getBundle(DesktopDB.class).getEntry("config/jaas.config");
	}

	private static CallbackHandler handler(final String nome, final String password) {
		return new CallbackHandler() {
			public void handle(Callback[] callbacks) {
				for (Callback c : callbacks) {
					if (c instanceof NameCallback) {
						((NameCallback) c).setName(nome);
					} else if (c instanceof PasswordCallback) {
						((PasswordCallback) c).setPassword(password.toCharArray());
					}
				}
			}
		};
	}

	private static UtentiBean utente(String nome, String password, String... ruoli) {
		UtentiBean u = new UtentiBean();
		u.setNome(nome);
		u.setPassword(password);
		u.setPath("/ws/" + nome + "/");
		RuoloBean[] r = new RuoloBean[ruoli.length];
		for (int i = 0; i < ruoli.length; i++) {
			r[i] = new RuoloBean(ruoli[i], nome, "Desktop");
		}
		u.setRuoli(r);
		return u;
	}

	private static void cancella(File f) {
		File[] figli = f.listFiles();
		if (figli != null) {
			Arrays.stream(figli).forEach(LoginDesktopTest::cancella);
		}
		f.delete();
	}
}

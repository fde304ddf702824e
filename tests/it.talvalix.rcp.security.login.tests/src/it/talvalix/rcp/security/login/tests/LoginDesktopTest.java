package it.talvalix.rcp.security.login.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.talvalix.rcp.database.handler.DerbyHandler;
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
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.FrameworkUtil;

/**
 * Database degli utenti (schema da resources/DesktopScript.sql) e login JAAS "RCP" con
 * config/jaas.config, come in DesktopController.secureStart(), ma con un CallbackHandler di prova.
 */
public class LoginDesktopTest {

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

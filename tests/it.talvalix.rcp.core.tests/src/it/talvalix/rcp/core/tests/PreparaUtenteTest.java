package it.talvalix.rcp.core.tests;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import it.talvalix.rcp.security.login.beans.RuoloBean;
import it.talvalix.rcp.security.login.beans.UtentiBean;
import it.talvalix.rcp.security.login.db.CreaSchemaDB;
import it.talvalix.rcp.security.login.db.DesktopDB;

/**
 * Prima esecuzione (senza interfaccia): il database degli utenti della cartella di lavoro riceve
 * lo schema e l'utente, come al primo avvio; AvvioTest parte poi con un utente gia' registrato.
 */
public class PreparaUtenteTest {

	@Test
	public void registraUtente() throws Exception {
		new CreaSchemaDB().execscript();
		UtentiBean utente = new UtentiBean();
		utente.setNome("defaultUser");
		utente.setPath(new File("ws").getAbsolutePath());
		utente.setPassword("");
		utente.setRuoli(new RuoloBean[] { new RuoloBean("User", "defaultUser", "Desktop") });
		DesktopDB db = new DesktopDB();
		db.insertUser(utente);
		assertEquals(1, db.selectUsers().length);
		db.shutdown();
	}
}

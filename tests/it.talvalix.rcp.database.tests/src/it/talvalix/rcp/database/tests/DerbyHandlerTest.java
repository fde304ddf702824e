package it.talvalix.rcp.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.talvalix.rcp.database.handler.DerbyHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * DerbyHandler su Derby embedded: lo script ij crea e riempie OBJSTORE, queryTable la legge.
 * I database vanno sotto target/ (pathdb e' un campo pubblico), come derby.log (argLine del pom).
 */
public class DerbyHandlerTest {

	// user.dir del runtime di test e' la cartella del modulo
	private static final File BASE = new File(System.getProperty("user.dir"), "target");

	/** Handler del plug-in con i database in target/databases, motore avviato. */
	private static DerbyHandler avviaHandler() throws Exception {
		DerbyHandler handler = new DerbyHandler("it.talvalix.rcp.database");
		handler.pathdb = new File(BASE, "databases").getAbsolutePath() + "/";
		handler.startDB();
		return handler;
	}

	@Test
	public void scriptIjPoiQueryTable() throws Exception {
		DerbyHandler handler = avviaHandler();

		File script = new File(BASE, "creaObjstore.sql");
		String url = "jdbc:derby:" + handler.pathdb + "dbij;create=true;user=rcp;password=rcp";
		Files.write(script.toPath(), ("connect '" + url + "';\n"
				+ "drop table OBJSTORE;\n"
				+ "create table OBJSTORE (CHIAVE varchar(20), ID varchar(20));\n"
				+ "insert into OBJSTORE values ('uno', '1'), ('due', '2');\n"
				+ "exit;\n").getBytes(StandardCharsets.UTF_8));

		handler.execIJFileScript(script.getAbsolutePath());
		// a fine script ij spegne il motore embedded (e deregistra il driver): va riavviato
		handler.startDB();
		handler.getDBConnection("dbij");
		handler.queryTable();

		try (Statement s = DerbyHandler.conn.createStatement();
				ResultSet rs = s.executeQuery("select count(*) from OBJSTORE where CHIAVE in ('uno', 'due')")) {
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
		}
		DerbyHandler.conn.close();
	}

	@Test
	public void scriptDelPluginConAccentiEACapoFinale() throws Exception {
		DerbyHandler handler = avviaHandler();
		handler.createDB("dbscript");
		// script in UTF-8 di oltre 1024 byte, con una lettera accentata a cavallo del primo blocco
		// letto e un a capo dopo l'ultimo ';'
		handler.execFileScript("it/talvalix/rcp/database/tests/accenti.sql");

		try (Statement s = DerbyHandler.conn.createStatement();
				ResultSet rs = s.executeQuery("select TESTO from ACCENTI")) {
			assertTrue(rs.next());
			assertEquals("è città ".repeat(150), rs.getString(1));
		}
		DerbyHandler.conn.close();
	}
}

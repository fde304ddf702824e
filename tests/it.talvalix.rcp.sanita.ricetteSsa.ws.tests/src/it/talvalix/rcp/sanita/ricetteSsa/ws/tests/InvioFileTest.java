/*
 * Runs a SOAP server from a single Java source file in a child JVM before the tests, waits until
 * its port accepts connections, and stops it afterwards. Each test builds an upload request whose
 * attachment is an in-memory zip of two XML entries and sends it through
 * ServicesHandler.invioFile. One test checks the returned receipt and the file the server stored
 * in a temporary folder. The other expects AuthenticationFailedException for a wrong password. The
 * process and the folder are static, so both tests share one server.
 */
package it.talvalix.rcp.sanita.ricetteSsa.ws.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.talvalix.rcp.sanita.ricetteSsa.ws.beans.InvioRequest;
import it.talvalix.rcp.sanita.ricetteSsa.ws.beans.RicevutaResponse;
import it.talvalix.rcp.sanita.ricetteSsa.ws.exceptions.AuthenticationFailedException;
import it.talvalix.rcp.sanita.ricetteSsa.ws.handlers.ServicesHandler;
import it.talvalix.rcp.sanita.ricetteSsa.ws.properties.TelematicoProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Invio di un file .ssn con ServicesHandler al servizio sostitutivo
 * stubs/soap-server/InvioTelematicoServer.java, avviato sulla porta di urlWSInvioFile.
 */
public class InvioFileTest {

	/**
	 * Passed both to the server command line and to the request, so the server accepts only this
	 * user and password pair.
	 */
	private static final String UTENTE = "utenteProva";
	private static final String PASSWORD = "segreta";

	private static Process servizio;
	private static File cartella;

	@BeforeClass
	public static void avviaServizio() throws Exception {
		// The configured URL must carry an explicit port, since URL.getPort returns -1 when none
		// is given.
		int porta = new URL(TelematicoProperties.getProperty("urlWSInvioFile")).getPort();
		// The system property soapServer.source overrides the default path, which is relative to
		// the working directory.
		File sorgente = new File(System.getProperty("soapServer.source", "../../stubs/soap-server/InvioTelematicoServer.java"));
		// Fails before launching anything, with the absolute path in the message, when the server
		// source is absent.
		assertTrue(sorgente.getAbsolutePath(), sorgente.isFile());
		// The target folder must already exist, because createTempDirectory does not create
		// parents. The server stores the received files here, as checked by the first test.
		cartella = Files.createTempDirectory(new File("target").toPath(), "invioSanita").toFile();
		// Uses the launcher of the JVM running the tests, so the source file is run directly by
		// the same Java version.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Argument order is port, user, password, folder. inheritIO sends the server's output to
		// the test log.
		servizio = new ProcessBuilder(java, sorgente.getAbsolutePath(), String.valueOf(porta), UTENTE, PASSWORD,
				cartella.getAbsolutePath()).inheritIO().start();
		// Polls at most 600 times with 100 ms pauses, about 60 seconds, before giving up.
		for (int i = 0; i < 600; i++) {
			// A server that exited (for example, on a compile error) fails at once instead of
			// waiting out the loop.
			assertTrue("servizio terminato", servizio.isAlive());
			// A successful connect means the server is listening; try-with-resources closes the
			// probe socket immediately.
			try (Socket s = new Socket("localhost", porta)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("servizio non avviato sulla porta " + porta);
	}

	@AfterClass
	public static void fermaServizio() {
		// Null when avviaServizio failed before the process was started.
		if (servizio != null) {
			servizio.destroy();
		}
	}

	/**
	 * Builds the same zip each time; only the password differs between tests.
	 */
	private static InvioRequest richiesta(String pwd) throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("RSSMRA80A01H501U_20240101.xml"));
			out.write("<Ricette><CodRegione>120</CodRegione></Ricette>".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("signature.xml"));
			out.write("<Ricette><Telematico1>cifrato</Telematico1></Ricette>".getBytes(StandardCharsets.UTF_8));
		}
		InvioRequest req = new InvioRequest();
		// The file name ends in .ssn even though the attachment is a zip archive.
		req.setNomeFile("RSSMRA80A01H501U_20240101.ssn");
		req.setAllegato(zip.toByteArray());
		req.setUsername(UTENTE);
		req.setPwd(pwd);
		return req;
	}

	@Test
	public void invioAccoltoConRicevuta() throws Exception {
		RicevutaResponse ric = new ServicesHandler().invioFile(richiesta(PASSWORD));
		// The server's outcome description becomes the failure message when the code is not
		// CODICE_OK.
		assertEquals(ric.getDescrizioneEsito(), ServicesHandler.CODICE_OK, ric.getCodiceEsito());
		assertEquals("RSSMRA80A01H501U_20240101.ssn", ric.getNomeFileAllegato());
		assertTrue(ric.getProtocolloSAC().length() > 0 && ric.getSuperProtocolloSAC().length() > 0);
		assertTrue(ric.getDataAccoglienza().length() > 0);
		// The server stores the upload as protocol number, underscore and original file name.
		assertTrue(new File(cartella, ric.getProtocolloSAC() + "_RSSMRA80A01H501U_20240101.ssn").isFile());
	}

	@Test(expected = AuthenticationFailedException.class)
	public void passwordErrataRifiutata() throws Exception {
		new ServicesHandler().invioFile(richiesta("sbagliata"));
	}
}

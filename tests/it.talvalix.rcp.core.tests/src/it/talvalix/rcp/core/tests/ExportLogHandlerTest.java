package it.talvalix.rcp.core.tests;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

import it.talvalix.rcp.core.commands.handlers.ExportLogHandler;

/**
 * Esportazione del log compresso (senza interfaccia): un errore della compressione arriva al
 * chiamante, che lo mostra all'utente.
 */
public class ExportLogHandlerTest {

	@Test
	public void logCompressoNonCreatoSegnalaErrore() throws Exception {
		File destinazione = new File(System.getProperty("java.io.tmpdir"), "log-" + System.nanoTime() + ".zip");
		try {
			new ExportLogHandler().createFile("logs/manca.log", destinazione.getPath(), true);
			fail("la compressione di un log che non c'e' non riesce");
		} catch (IOException e) {
			// atteso
		}
	}
}

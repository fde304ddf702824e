package it.talvalix.rcp.core.tests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

import it.talvalix.rcp.core.commands.handlers.ExportLogHandler;
import it.talvalix.rcp.util.RelativePath;

/**
 * Esportazione del log compresso (senza interfaccia): un errore della compressione o della copia
 * arriva al chiamante, che lo mostra all'utente, e non lascia lo zip temporaneo tra i log.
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
		// la cartella di destinazione e' un file: lo zip si crea, la copia no
		File log = new File(new RelativePath("logs/prova.log").getAbsolutePath());
		log.getParentFile().mkdirs();
		Files.writeString(log.toPath(), "riga di log");
		File nonCartella = File.createTempFile("nonCartella", ".txt");
		try {
			new ExportLogHandler().createFile("logs/prova.log", new File(nonCartella, "esportato.zip").getPath(), true);
			fail("la copia in una cartella che e' un file non riesce");
		} catch (IOException e) {
			// atteso
		}
		assertFalse(new File(log.getParentFile(), "esportato.zip").exists());
	}
}

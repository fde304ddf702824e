/*
 * Drives P2Util.cerca offline against two local repositories and checks the status codes it
 * returns. The test runtime has no p2 profile. A missing folder yields REPOSITORY_NON_DISPONIBILE
 * with ERROR severity. A valid but empty repository gets as far as the profile check and yields
 * NESSUN_PROFILO. Each test sets the repository override property, and the cleanup method clears
 * it.
 */
package it.talvalix.rcp.update.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.After;
import org.junit.Test;

/**
 * Esiti di P2Util senza rete: il runtime dei test non e' installato tramite p2 (nessun profilo).
 */
public class P2UtilTest {

	@After
	public void ripristina() {
		// Clearing the property after each test keeps one test's repository from leaking into the
		// other or into the default-URI assertion.
		System.clearProperty(P2Util.PROP_REPOSITORY);
	}

	/** l'indirizzo viene da resource/update.properties; una cartella mancante e' riportata senza eccezioni */
	@Test(timeout = 60000)
	public void repositoryMancante() throws Exception {
		// Checked before the override is set, so this is the default address.
		assertEquals(new URI("http://localhost:8095/"), P2Util.getRepositoryURI());
		File mancante = new File(Files.createTempDirectory("p2util").toFile(), "mancante");
		System.setProperty(P2Util.PROP_REPOSITORY, mancante.getPath());
		// The status is built from the outcome rather than thrown, so the missing folder is
		// reported without an exception.
		IStatus esito = P2Util.cerca(new NullProgressMonitor());
		assertEquals(esito.toString(), P2Util.REPOSITORY_NON_DISPONIBILE, esito.getCode());
		assertEquals(IStatus.ERROR, esito.getSeverity());
	}

	/** repository valido (vuoto) ma applicazione non installata tramite p2: nessun aggiornamento tentato */
	@Test(timeout = 60000)
	public void senzaProfilo() throws Exception {
		// A fresh directory holding the two index files of an empty simple repository, enough for
		// both repositories to load.
		File repo = Files.createTempDirectory("p2repo").toFile();
		Files.writeString(new File(repo, "content.xml").toPath(), "<?xml version='1.0' encoding='UTF-8'?>\n"
				+ "<?metadataRepository version='1.1.0'?>\n"
				+ "<repository name='vuoto' type='org.eclipse.equinox.internal.p2.metadata.repository.LocalMetadataRepository' version='1'>\n"
				+ "<properties size='0'/><units size='0'/></repository>\n");
		Files.writeString(new File(repo, "artifacts.xml").toPath(), "<?xml version='1.0' encoding='UTF-8'?>\n"
				+ "<?artifactRepository version='1.1.0'?>\n"
				+ "<repository name='vuoto' type='org.eclipse.equinox.p2.artifact.repository.simpleRepository' version='1'>\n"
				+ "<properties size='0'/><mappings size='0'/><artifacts size='0'/></repository>\n");
		// Passed as a file URI here, whereas the first test passes a plain path.
		System.setProperty(P2Util.PROP_REPOSITORY, repo.toURI().toString());
		IStatus esito = P2Util.cerca(new NullProgressMonitor());
		// Reaching NESSUN_PROFILO means the repository loaded and the search then stopped at the
		// missing profile.
		assertEquals(esito.toString(), P2Util.NESSUN_PROFILO, esito.getCode());
	}
}

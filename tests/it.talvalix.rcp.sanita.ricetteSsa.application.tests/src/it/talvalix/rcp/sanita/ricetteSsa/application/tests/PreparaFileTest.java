/*
 * Runs the file-preparation steps on XML files: the name check, schema lookup and validation
 * against the plug-in's xsd, pincode encryption, and the full Facade run that builds a .ssn zip in
 * the "onLine" project. The sample inputs come from data/ relative to the working directory. Files
 * built inline are written by scrivi into fresh temp folders. Tests that use Facade first call
 * progettoOnLine so that the project and its four folders exist; a failing run must leave
 * "repository" and the source untouched.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.talvalix.rcp.sanita.ricetteSsa.application.controlli.ControlloNomeFile;
import it.talvalix.rcp.sanita.ricetteSsa.application.controlli.Facade;
import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui.ParserComma5Exception;
import it.talvalix.rcp.sanita.ricetteSsa.application.controlli.FileDaValidareBean;
import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui.JobUIException;
import it.talvalix.rcp.sanita.ricetteSsa.pki.crypto.CryptoUtil;
import it.talvalix.rcp.sanita.xmlUtil.beanComma5.ErrorParser;
import it.talvalix.rcp.sanita.xmlUtil.validate.XMLUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

/**
 * Preparazione dei file: nome, validazione con gli xsd del plug-in, cifratura del pincode e
 * creazione del file .ssn nel progetto onLine del workspace.
 */
public class PreparaFileTest {

	/**
	 * The plug-in id under which validateWithXSD looks up the schema path below.
	 */
	private static final String APP = "it.talvalix.rcp.sanita.ricetteSsa.application";
	private static final String XSD = "xsd/XmlRicettaFarma2.0.xsd";

	/**
	 * The name check rejects a file name containing a space with JobUIException and passes the
	 * same name written with an underscore.
	 */
	@Test
	public void nomeFileConSpazioRifiutato() throws Exception {
		FileDaValidareBean bean = new FileDaValidareBean(false);
		bean.init("/tmp/ricette 01.xml");
		try {
			new ControlloNomeFile().esegui(new NullProgressMonitor(), bean);
			fail("nome con spazio accettato");
		} catch (JobUIException e) {
			// atteso
		}
		// The same bean is reused: init replaces the path, and this run must finish without
		// exception.
		bean.init("/tmp/ricette_01.xml");
		new ControlloNomeFile().esegui(new NullProgressMonitor(), bean);
	}

	@Test
	public void fileValidoSenzaErrori() throws Exception {
		String path = new File("data/valida.xml").getAbsolutePath();
		// getXSD returns the value of xsi:noNamespaceSchemaLocation; the second file checks that
		// it is still found when another attribute comes first.
		assertEquals("XmlRicettaFarma2.0.xsd", XMLUtils.getXSD(path));
		// un altro attributo prima di xsi:noNamespaceSchemaLocation
		File versione = scrivi("versione.xml", "<Ricette versione=\"2.0\" xsi:noNamespaceSchemaLocation=\"XmlRicettaFarma2.0.xsd\" "
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"/>");
		assertEquals("XmlRicettaFarma2.0.xsd", XMLUtils.getXSD(versione.getPath()));
		// Besides returning the errors, validateWithXSD fills this map with the Telematico element
		// values read from the file.
		HashMap<String, String> telematici = new HashMap<String, String>();
		Vector<ErrorParser> errori = XMLUtils.validateWithXSD(APP, path, XSD, telematici);
		assertTrue(errori.isEmpty());
		assertEquals("PINCODE-GIA-CIFRATO==", telematici.get("Telematico1"));
		assertEquals("T3", telematici.get("Telematico3"));
	}

	@Test
	public void erroriConRigaERicetta() throws Exception {
		Vector<ErrorParser> errori = XMLUtils.validateWithXSD(APP, new File("data/nonValida.xml").getAbsolutePath(), XSD,
				new HashMap<String, String>());
		assertFalse(errori.isEmpty());
		assertEquals(11, errori.get(0).rigaErrore);
		assertEquals("1001", errori.get(0).ricettaErrore.progRicettario);
		ErrorParser ultimo = errori.get(errori.size() - 1);
		assertEquals(19, ultimo.rigaErrore);
		assertEquals("1002", ultimo.ricettaErrore.progRicettario);

		// 25 ricette errate: la lettura si ferma al limite, gli errori vengono comunque restituiti
		StringBuilder xml = new StringBuilder("<Ricette xsi:noNamespaceSchemaLocation=\"XmlRicettaFarma2.0.xsd\" "
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><Telematico1/><Telematico2/><Telematico3/>\n");
		// Twenty-five ricette are written, each carrying only three fields, so the error count is
		// expected to stop at ErrorParser.NUM_MAX_ERRORI rather than grow with the file.
		for (int i = 0; i < 25; i++) {
			xml.append("<Ricetta><CodRegione>080</CodRegione><AnnoProduzione>24</AnnoProduzione>"
					+ "<ProgRicettaRicettario>" + i + "</ProgRicettaRicettario></Ricetta>\n");
		}
		File molti = scrivi("molti.xml", xml.append("</Ricette>").toString());
		// A null map is accepted when the Telematico values are not needed.
		assertEquals(ErrorParser.NUM_MAX_ERRORI, XMLUtils.validateWithXSD(APP, molti.getPath(), XSD, null).size());

		// file non ben formato: l'errore fatale e' nella lista, con la sua riga
		File rotto = scrivi("rotto.xml", "<Ricette>\n<Telematico1>\n</Ricette>");
		errori = XMLUtils.validateWithXSD(APP, rotto.getPath(), XSD, null);
		assertEquals(1, errori.size());
		assertEquals(3, errori.get(0).rigaErrore);
	}

	@Test
	public void pincodeCifratoConIlCertificato() throws Exception {
		// cifraPincode is expected to return Base64 of RSA/PKCS1 ciphertext. Decrypting it with
		// the test certificate's private key must give back the ten ASCII digits.
		String cifrato = new CryptoUtil().cifraPincode("1234567895");
		// chiave privata del certificato di prova (stubs/sanitel-key)
		byte[] chiave = Files.readAllBytes(new File("../../stubs/sanitel-key/SanitelCF-key.pk8").toPath());
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(chiave));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		assertEquals("1234567895", new String(cipher.doFinal(Base64.getDecoder().decode(cifrato)), StandardCharsets.US_ASCII));
	}

	/** Il progetto onLine con le sue cartelle, come lo crea il resourcescreator all'avvio. */
	private static IProject progettoOnLine() throws Exception {
		// Safe to call from several tests: the project and each folder are created only when
		// missing, while open is called every time.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("onLine");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		for (String cartella : new String[] { "temp", "repository", "fileValidati", "fileInviati" }) {
			if (!project.getFolder(cartella).exists()) {
				project.getFolder(cartella).create(true, true, null);
			}
		}
		return project;
	}

	@Test
	public void facadeRifiutaSchemaSconosciutoEdErrori() throws Exception {
		IProject project = progettoOnLine();
		File cartella = Files.createTempDirectory("rifiuti").toFile();
		File sconosciuto = new File(cartella, "sconosciuto.xml");
		// A copy of the valid file whose schema name is replaced, so only the schema lookup can
		// reject it.
		Files.write(sconosciuto.toPath(), new String(Files.readAllBytes(new File("data/valida.xml").toPath()),
				StandardCharsets.UTF_8).replace("XmlRicettaFarma2.0.xsd", "Sconosciuto1.0.xsd").getBytes(StandardCharsets.UTF_8));
		File errato = new File(cartella, "errato.xml");
		Files.copy(new File("data/nonValida.xml").toPath(), errato.toPath());
		// The entry count of repository is taken before the runs so that rejected files can be
		// shown to produce no output there.
		int prima = project.getFolder("repository").getLocation().toFile().list().length;

		FileDaValidareBean bean = new FileDaValidareBean(false);
		bean.init(sconosciuto.getAbsolutePath());
		try {
			new Facade(new NullProgressMonitor()).elaboraXML(bean);
			fail("schema sconosciuto accettato");
		} catch (JobUIException e) {
			// atteso
		}
		bean = new FileDaValidareBean(false);
		bean.init(errato.getAbsolutePath());
		try {
			// A schema error is reported as ParserComma5Exception, unlike the JobUIException
			// raised for an unknown schema above.
			new Facade(new NullProgressMonitor()).elaboraXML(bean);
			fail("file non valido accettato");
		} catch (ParserComma5Exception e) {
			// atteso
		}
		assertEquals(prima, project.getFolder("repository").getLocation().toFile().list().length);
		// A rejected source file stays where it was.
		assertTrue(errato.isFile());
	}

	@Test
	public void preparaFileCreaSsn() throws Exception {
		IProject project = progettoOnLine();
		File sorgente = new File(Files.createTempDirectory("prepara").toFile(), "ricetteFarma.xml");
		Files.copy(new File("data/valida.xml").toPath(), sorgente.toPath(), StandardCopyOption.REPLACE_EXISTING);

		FileDaValidareBean bean = new FileDaValidareBean(false);
		bean.init(sorgente.getAbsolutePath());
		new Facade(new NullProgressMonitor()).elaboraXML(bean);

		// The zip path is stored on the bean by elaboraXML; its name is the source base name, an
		// underscore and 14 digits, for example ricetteFarma_ followed by 14 digits and .ssn.
		File ssn = bean.getFileZIP();
		assertNotNull(ssn);
		assertTrue(ssn.getName(), ssn.getName().matches("ricetteFarma_\\d{14}\\.ssn"));
		assertEquals(project.getFolder("repository").getLocation().toFile(), ssn.getParentFile());
		// "F" is the file type that Facade records for this input; the same letter appears in the
		// signature header checked below.
		assertEquals("F", bean.getTipoFile());
		List<String> nomi = new ArrayList<String>();
		String signature;
		try (ZipFile zip = new ZipFile(ssn)) {
			// Only base names are compared, so the folder layout inside the zip does not matter.
			for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
				nomi.add(new File(entry.getName()).getName());
			}
			ZipEntry entry = zip.stream().filter(e -> e.getName().endsWith("signature.xml")).findFirst().get();
			signature = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(nomi.toString(), nomi.contains("ricetteFarma.xml") && nomi.contains("signature.xml"));
		// The Telematico1 value from the input reaches signature.xml unchanged. The header has the
		// form text~2.0~F~ followed by 14 digits.
		assertTrue(signature, signature.contains("<Telematico1>PINCODE-GIA-CIFRATO==</Telematico1>"));
		assertTrue(signature, signature.matches("(?s).*<Header>[^~]+~2\\.0~F~\\d{14}</Header>.*"));
		// Besides the zip, the source XML is also copied into fileValidati.
		assertTrue(project.getFolder("fileValidati").getFile("ricetteFarma.xml").getLocation().toFile().isFile());
		// la cartella temp viene svuotata, il sorgente resta (preferenza non impostata)
		assertEquals(0, project.getFolder("temp").getLocation().toFile().list().length);
		// The source file is kept: the preference that would delete it is not set in this runtime.
		assertTrue(sorgente.isFile());
	}

	/**
	 * Each call gets its own temp folder, so two files with the same name never overwrite each
	 * other.
	 */
	private static File scrivi(String nome, String contenuto) throws Exception {
		File file = new File(Files.createTempDirectory("xml").toFile(), nome);
		Files.write(file.toPath(), contenuto.getBytes(StandardCharsets.UTF_8));
		return file;
	}
}

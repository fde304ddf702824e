/*
 * Tests the chunked upload client from start to finish against a separate server process, started
 * from stubs/chunkupload-server with this JVM's own java, and against a raw-socket fake server
 * that never answers chunk requests. Class setup finds the server source, starts it with a
 * temporary receive folder and the credentials utente/segreta, and loads the client options from
 * the URL the server prints. Each test then uploads a generated file through invia and compares it
 * with what the server stored. All tests share the ChunkUpload singleton's options, so invia
 * rewrites the Authorization header before every run.
 */
package it.talvalix.rcp.chunkupload.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.talvalix.rcp.chunkupload.ChunkUpload;
import it.talvalix.rcp.chunkupload.internal.ChunkUploadCore;
import it.talvalix.rcp.chunkupload.internal.Utility;
import it.talvalix.rcp.chunkupload.message.Messages;
import it.talvalix.rcp.chunkupload.model.FileChunkUploadBean;
import it.talvalix.rcp.chunkupload.model.OpzioniChunkUploadBean;
import it.talvalix.rcp.chunkupload.utility.ChunkUploadUtility;
import it.talvalix.rcp.jobs.boundary.RcpJob;
import it.talvalix.rcp.jobs.util.JobUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Upload completo, ripreso dopo un annullamento e rifiutato (credenziali errate) contro lo
 * stand-in stubs/chunkupload-server, avviato con il java di questa JVM.
 */
public class ChunkUploadTest {

	private static final String SERVER = "stubs/chunkupload-server/ChunkUploadServer.java";

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static Process server;
	private static Path ricevuti;

	@BeforeClass
	public static void avviaServer() throws Exception {
		Path radice = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
		// Climbs from the working directory to the first ancestor that holds the server source, so
		// the test can run from any module folder below that root.
		while (!Files.exists(radice.resolve(SERVER)))
			radice = radice.getParent();
		ricevuti = tmp.newFolder("ricevuti").toPath();
		server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				radice.resolve(SERVER).toString(), "0", ricevuti.toString(), "utente", "segreta")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String riga = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		String url = riga.substring(riga.indexOf("http://")) + "chunkupload.properties?chunk_size=4096";
		// The value 4096 appears only in the query string, so this assertion shows the options
		// were loaded from this URL.
		assertEquals(4096, ChunkUpload.getInstance().setOpzioniDaPropertiesUrl(url).getChunk_size());
	}

	@AfterClass
	public static void fermaServer() {
		server.destroy();
	}

	@Test
	public void uploadCompleto() throws Exception {
		File file = crea("completo.bin");
		FileChunkUploadBean bean = new FileChunkUploadBean(file.getPath());
		assertTrue(invia(bean, "segreta", false).isOK());
		assertEquals("upload ok", bean.getStato());
		// The stored copy is found through the bean's normalized name, as ricevuto shows, and must
		// match the sent file byte for byte.
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(ricevuto(bean)));
	}

	@Test
	public void uploadRipresoDopoAnnullamento() throws Exception {
		File file = crea("ripreso.bin");
		// The first upload is cancelled once the offset goes above 0, so the server keeps only
		// part of the file; a fresh bean then uploads the same file again.
		assertEquals(IStatus.CANCEL, invia(new FileChunkUploadBean(file.getPath()), "segreta", true).getSeverity());
		FileChunkUploadBean bean = new FileChunkUploadBean(file.getPath());
		assertTrue(invia(bean, "segreta", false).isOK());
		long ripresa = Long.parseLong(bean.getOffsetIniziale());
		// For a 150000-byte file sent in 4096-byte chunks, a start offset above 0 and below 150000
		// shows the second upload resumed instead of restarting.
		assertTrue("ripreso da " + ripresa, ripresa > 0 && ripresa < file.length());
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(ricevuto(bean)));
	}

	@Test
	public void credenzialiErrate() throws Exception {
		FileChunkUploadBean bean = new FileChunkUploadBean(crea("rifiutato.bin").getPath());
		// A wrong password ends the job with CANCEL rather than ERROR, and the bean records the
		// authentication message.
		assertEquals(IStatus.CANCEL, invia(bean, "sbagliata", false).getSeverity());
		assertEquals("errore", bean.getStato());
		assertEquals(Messages.errore_autenticazione, bean.getMessaggio());
	}

	@Test(timeout = 30000)
	public void serverFermoSulBlocco() throws Exception {
		OpzioniChunkUploadBean opzioni = new OpzioniChunkUploadBean();
		opzioni.setUploadUrl(serverFinto());
		opzioni.setReadTimeout(1000);
		FileChunkUploadBean bean = new FileChunkUploadBean(crea("fermo.bin").getPath());
		// The fake server answers cmd=0 but never answers a chunk, so only the 1000 ms read
		// timeout ends the wait; upload must then return -2, and the 30 s test limit catches a
		// hang.
		assertEquals(-2, new ChunkUploadCore(opzioni, bean).upload());
		assertEquals("errore", bean.getStato());
	}

	@Test
	public void tempoFormattato() {
		assertEquals("0.005s", Utility.toString(5, 3));
		assertEquals("0.05s", Utility.toString(50, 2));
	}

	/**
	 * Server finto su localhost: al primo comando (cmd=0) risponde "0", ai blocchi non risponde
	 * mai. Restituisce l'url di upload.
	 */
	private static String serverFinto() throws Exception {
		ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		List<Socket> inAttesa = new ArrayList<>();
		Thread thread = new Thread(() -> {
			try {
				while (true) {
					Socket s = serverSocket.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
					String richiesta = in.readLine();
					// Reads and discards header lines up to the blank line; the request body is
					// never read.
					while (!in.readLine().isEmpty()) {
					}
					if (!richiesta.contains("cmd=0")) {
						// Chunk sockets are kept open and unanswered, so the client's read can end
						// only by timing out.
						inAttesa.add(s);
						continue;
					}
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1\r\nConnection: close\r\n\r\n0"
							.getBytes(StandardCharsets.ISO_8859_1));
					s.close();
				}
			} catch (Exception e) {
				// server chiuso
			}
		});
		// Daemon thread, so the endless accept loop cannot keep the JVM alive after the tests.
		thread.setDaemon(true);
		thread.start();
		return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/upload";
	}

	/** Come il chiamante: comando di ChunkUpload eseguito come job; se annulla, al primo blocco ricevuto. */
	private static IStatus invia(FileChunkUploadBean bean, String password, boolean annulla) throws Exception {
		// The header goes into the shared options map, so each call replaces the password left by
		// the previous test.
		ChunkUpload.getInstance().getOpzioni().getRequestPropertyMap().put("Authorization",
				ChunkUploadUtility.getBasicAutToken("utente", password));
		RcpJob job = JobUtil.createJob(ChunkUpload.getInstance().chunkUploadJobCommand(bean));
		if (annulla)
			bean.addPropertyChangeListener("offset", e -> {
				// The offset arrives as a String; the first value above 0 means at least one chunk
				// has gone through.
				if (Long.parseLong((String) e.getNewValue()) > 0)
					job.cancel();
			});
		job.startJob();
		job.join();
		// attende anche il job interno del comando, che termina al blocco successivo
		for (Job interno : Job.getJobManager().find(null))
			if ("chunkUpload".equals(interno.getName()))
				interno.join();
		return job.getResult();
	}

	/** 150000 byte: meta' casuali (blocchi non compressi), meta' comprimibili. */
	private static File crea(String nome) throws Exception {
		byte[] dati = new byte[150000];
		// Seeding from the name gives the same bytes on every run; from index 75000 on, each byte
		// is one of 'a' to 'd'.
		Random random = new Random(nome.hashCode());
		random.nextBytes(dati);
		for (int i = dati.length / 2; i < dati.length; i++)
			dati[i] = (byte) ('a' + random.nextInt(4));
		File file = tmp.newFile(nome);
		Files.write(file.toPath(), dati);
		return file;
	}

	private static Path ricevuto(FileChunkUploadBean bean) {
		return ricevuti.resolve(URLDecoder.decode(bean.getNomeNormalizzato(), StandardCharsets.UTF_8));
	}
}

/*
 * Servizio sostitutivo (stand-in) del web service SOAP "invioTelematicoSanitaSSA" (namespace
 * urn:attachment.ws.it, operazione inviaFileSanita, SOAPAction "invio") a cui il client
 * it.talvalix.rcp.sanita.ricetteSsa.ws invia i file .ssn di ricette e da cui riceve la ricevuta
 * (RicevutaSAC). Descrizione del servizio: bundles/it.talvalix.rcp.sanita.ricetteSsa.ws/META-INF/wsdl/InvioTelematicoSanitaSSA.wsdl.
 *
 * Cosa fa davvero: controlla le credenziali HTTP basic (401 se errate), legge dal corpo SOAP
 * (stile document/literal BARE) l'elemento inputBean (nomeFileAllegato) e dall'intestazione SOAP
 * l'elemento zipAttachment (il file in esadecimale), verifica che il file sia uno zip con un file XML ben formato e il
 * signature.xml, lo salva nella cartella indicata e risponde con una ricevuta calcolata: numeri
 * di protocollo propri (contatore, che riparte dai file gia' salvati), data di accoglienza,
 * dimensione, codiceEsito "000" oppure un codice e una descrizione di errore.
 *
 * Solo JDK 17, nessuna dipendenza:
 *   java stubs/soap-server/InvioTelematicoServer.java <porta> <utente> <password> <cartella>
 * ascolta su localhost:<porta> (qualsiasi percorso, p.es. /invioTelematicoSanitaSSA).
 */

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HexFormat;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class InvioTelematicoServer {

	static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String NS = "urn:attachment.ws.it";

	static final String ESITO_OK = "000";
	static final String ESITO_ALLEGATO_MANCANTE = "101";
	static final String ESITO_NON_ZIP = "102";
	static final String ESITO_CONTENUTO_ERRATO = "103";
	static final String ESITO_XML_NON_VALIDO = "104";

	private final String autorizzazione;
	private final File cartella;
	private final AtomicLong protocollo;

	InvioTelematicoServer(String utente, String password, File cartella) {
		this.autorizzazione = "Basic " + Base64.getEncoder()
				.encodeToString((utente + ":" + password).getBytes(StandardCharsets.UTF_8));
		this.cartella = cartella;
		String[] salvati = cartella.list();
		// i numeri di protocollo non si ripetono dopo un riavvio sulla stessa cartella
		this.protocollo = new AtomicLong(salvati == null ? 0 : salvati.length);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 4) {
			System.err.println("uso: java InvioTelematicoServer.java <porta> <utente> <password> <cartella>");
			System.exit(2);
		}
		File cartella = new File(args[3]);
		if (!cartella.isDirectory() && !cartella.mkdirs()) {
			throw new IOException("cartella non creata: " + cartella);
		}
		InvioTelematicoServer servizio = new InvioTelematicoServer(args[1], args[2], cartella);
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", servizio::gestisci);
		server.start();
		System.out.println("invioTelematicoSanitaSSA in ascolto su http://localhost:" + args[0]
				+ "/invioTelematicoSanitaSSA, file salvati in " + cartella.getAbsolutePath());
	}

	void gestisci(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				rispondi(ex, 405, "text/plain", "solo POST (SOAP 1.1)");
				return;
			}
			byte[] richiesta = ex.getRequestBody().readAllBytes();
			if (!autorizzazione.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
				System.out.println("richiesta rifiutata: credenziali errate o mancanti");
				ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"invioTelematicoSanitaSSA\"");
				rispondi(ex, 401, "text/plain", "Unauthorized");
				return;
			}
			Element body;
			try {
				body = corpoSoap(richiesta);
			} catch (Exception e) {
				rispondi(ex, 500, "text/xml; charset=utf-8", fault("soap:Client", "messaggio SOAP non valido: " + e.getMessage()));
				return;
			}
			Element inputBean = figlio(body, "inputBean");
			if (inputBean == null || figlio(inputBean, "nomeFileAllegato") == null) {
				rispondi(ex, 500, "text/xml; charset=utf-8", fault("soap:Client", "inputBean/nomeFileAllegato mancante"));
				return;
			}
			String nomeFile = figlio(inputBean, "nomeFileAllegato").getTextContent().trim();
			// il file arriva come intestazione SOAP zipAttachment (vedi il WSDL); accettato anche nel corpo
			Element header = figlio(body.getOwnerDocument().getDocumentElement(), "Header");
			Element zip = header == null ? null : figlio(header, "zipAttachment");
			if (zip == null) {
				zip = figlio(body, "zipAttachment");
			}
			byte[] allegato;
			try {
				allegato = zip == null ? new byte[0] : HexFormat.of().parseHex(zip.getTextContent().trim());
			} catch (IllegalArgumentException e) {
				rispondi(ex, 500, "text/xml; charset=utf-8", fault("soap:Client", "zipAttachment non e' esadecimale"));
				return;
			}
			rispondi(ex, 200, "text/xml; charset=utf-8", ricevuta(nomeFile, allegato));
		} catch (Exception e) {
			e.printStackTrace();
			rispondi(ex, 500, "text/xml; charset=utf-8", fault("soap:Server", String.valueOf(e)));
		}
	}

	/** Controlla e salva l'allegato, poi compone la ricevuta SAC. */
	String ricevuta(String nomeFile, byte[] allegato) throws IOException {
		String[] errore = controllaZip(allegato);
		String protocolloSAC = "";
		String superProtocolloSAC = "";
		Date accoglienza = new Date();
		if (errore == null) {
			long numero = protocollo.incrementAndGet();
			protocolloSAC = String.format("%010d", numero);
			superProtocolloSAC = new SimpleDateFormat("yyyyMMdd").format(accoglienza) + protocolloSAC;
			String nomeSalvato = protocolloSAC + "_" + new File(nomeFile.isEmpty() ? "allegato.ssn" : nomeFile).getName();
			Files.write(new File(cartella, nomeSalvato).toPath(), allegato);
			errore = new String[] { ESITO_OK, "File accolto" };
		}
		System.out.println("file " + nomeFile + " (" + allegato.length + " byte): esito " + errore[0] + " "
				+ errore[1] + (protocolloSAC.isEmpty() ? "" : ", protocollo " + protocolloSAC));
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body>"
				+ "<ns:ricevuta xmlns:ns=\"" + NS + "\">"
				+ elemento("protocolloSAC", protocolloSAC)
				+ elemento("superProtocolloSAC", superProtocolloSAC)
				+ elemento("dataAccoglienza", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(accoglienza))
				+ elemento("nomeFileAllegato", nomeFile)
				+ elemento("dimensioneFileAllegato", String.valueOf(allegato.length))
				+ elemento("codiceEsito", errore[0])
				+ elemento("descrizioneEsito", errore[1])
				+ "</ns:ricevuta></soap:Body></soap:Envelope>";
	}

	/** null se lo zip contiene un XML ben formato e signature.xml, altrimenti {codice, descrizione}. */
	static String[] controllaZip(byte[] allegato) {
		if (allegato.length == 0) {
			return new String[] { ESITO_ALLEGATO_MANCANTE, "Allegato mancante" };
		}
		int xml = 0;
		int firme = 0;
		int altri = 0;
		try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(allegato))) {
			ZipEntry voce;
			while ((voce = zin.getNextEntry()) != null) {
				if (voce.isDirectory()) {
					continue;
				}
				String nome = voce.getName().substring(voce.getName().lastIndexOf('/') + 1);
				byte[] contenuto = zin.readAllBytes();
				if (!nome.toLowerCase().endsWith(".xml")) {
					altri++;
					continue;
				}
				try {
					builder().parse(new ByteArrayInputStream(contenuto));
				} catch (Exception e) {
					return new String[] { ESITO_XML_NON_VALIDO, "Il file " + nome + " non e' un XML ben formato" };
				}
				if ("signature.xml".equalsIgnoreCase(nome)) {
					firme++;
				} else {
					xml++;
				}
			}
		} catch (IOException e) {
			return new String[] { ESITO_NON_ZIP, "L'allegato non e' un file zip valido" };
		}
		if (xml + firme + altri == 0) {
			return new String[] { ESITO_NON_ZIP, "L'allegato non e' un file zip valido" };
		}
		if (xml != 1 || firme != 1 || altri != 0) {
			return new String[] { ESITO_CONTENUTO_ERRATO,
					"Lo zip deve contenere un solo file XML e il file signature.xml" };
		}
		return null;
	}

	static Element corpoSoap(byte[] richiesta) throws Exception {
		Document doc = builder().parse(new ByteArrayInputStream(richiesta));
		Element env = doc.getDocumentElement();
		if (!SOAP_ENV.equals(env.getNamespaceURI()) || !"Envelope".equals(env.getLocalName())) {
			throw new IllegalArgumentException("manca soap:Envelope");
		}
		Element body = figlio(env, "Body");
		if (body == null) {
			throw new IllegalArgumentException("manca soap:Body");
		}
		return body;
	}

	static DocumentBuilder builder() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder();
	}

	static Element figlio(Element padre, String nomeLocale) {
		for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && nomeLocale.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	static String elemento(String nome, String valore) {
		return "<" + nome + ">" + escape(valore) + "</" + nome + ">";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String fault(String codice, String testo) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body><soap:Fault>"
				+ elemento("faultcode", codice) + elemento("faultstring", testo)
				+ "</soap:Fault></soap:Body></soap:Envelope>";
	}

	static void rispondi(HttpExchange ex, int stato, String tipo, String testo) throws IOException {
		byte[] dati = testo.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(stato, dati.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(dati);
		}
		ex.close();
	}
}

/*
 * Stand-in del server di chunk upload (la servlet che riceve i file a blocchi inviati dal plug-in
 * it.talvalix.rcp.chunkupload, classe ChunkUploadCore) e del file di properties con le opzioni
 * di upload che il plug-in legge da un url (ChunkUpload.setOpzioniDaPropertiesUrl).
 * Solo JDK (com.sun.net.httpserver), un solo file sorgente, ascolta su localhost:
 *
 *   java stubs/chunkupload-server/ChunkUploadServer.java <porta|0> <cartella> <utente> <password>
 *
 * Con porta 0 ne sceglie una libera; la prima riga su stdout e' "in ascolto su http://localhost:N/".
 *
 * GET /chunkupload.properties : le opzioni (url=http://<host della richiesta>/upload, servlet=y,
 *   method=POST, chunk_size=65536, compression=y, encrypt=y, debug=1); ogni parametro della query
 *   sostituisce o aggiunge la chiave omonima (es. ?chunk_size=4096&encrypt=n).
 * /upload?cmd=..&nfile=..&hf=.. (oppure /upload/<nfile>?cmd=.. se servlet=n), con header
 *   Authorization: Basic (utente:password), altrimenti 401:
 *   cmd=0 &len   -> byte gia' ricevuti per l'impronta hf (il file parziale .parziali/<hf>.part)
 *   cmd=1 &off &csize &hc &cmp &cry, corpo = blocco -> decifra (AES/CFB8, chiave e iv derivati
 *                   come nel client), decomprime (Inflater), controlla lunghezza e digest hc,
 *                   accoda all'offset e risponde il nuovo offset; se off non e' l'offset del
 *                   parziale risponde l'offset del parziale (il client riparte da li')
 *   cmd=2 &len   -> se il parziale e' completo lo sposta in <cartella>/<nfile> e risponde DONE
 *   errori: -2 (richiesta non valida, digest errato, file incompleto).
 * L'algoritmo di digest (MD5, SHA-1, SHA-256, ...) e' dedotto dalla lunghezza dell'impronta.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ChunkUploadServer {

	private static Path cartella;
	private static Path parziali;
	private static String autorizzazione;

	public static void main(String[] args) throws Exception {
		if (args.length < 4) {
			System.err.println("uso: java ChunkUploadServer.java <porta|0> <cartella> <utente> <password>");
			System.exit(2);
		}
		cartella = Paths.get(args[1]).toAbsolutePath().normalize();
		parziali = cartella.resolve(".parziali");
		Files.createDirectories(parziali);
		autorizzazione = "Basic " + Base64.getEncoder().encodeToString((args[2] + ":" + args[3]).getBytes(StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/chunkupload.properties", ChunkUploadServer::opzioni);
		server.createContext("/upload", ChunkUploadServer::upload);
		server.start();
		System.out.println("in ascolto su http://localhost:" + server.getAddress().getPort() + "/");
		System.out.flush();
	}

	private static void opzioni(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		p.put("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/upload");
		p.put("servlet", "y");
		p.put("method", "POST");
		p.put("chunk_size", "65536");
		p.put("compression", "y");
		p.put("encrypt", "y");
		p.put("debug", "1");
		p.putAll(parametri(ex));
		StringBuilder sb = new StringBuilder("# opzioni di chunk upload\n");
		p.forEach((k, v) -> sb.append(k).append('=').append(v).append('\n'));
		rispondi(ex, 200, sb.toString());
	}

	private static synchronized void upload(HttpExchange ex) throws IOException {
		byte[] corpo = ex.getRequestBody().readAllBytes();
		if (!autorizzazione.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
			ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"chunkupload\"");
			System.err.println("ChunkUploadServer: 401 " + ex.getRequestURI());
			rispondi(ex, 401, "non autorizzato");
			return;
		}
		String risposta;
		try {
			risposta = comando(parametri(ex), ex.getRequestURI().getPath(), corpo);
		} catch (Exception e) {
			risposta = "-2";
		}
		System.err.println("ChunkUploadServer: " + ex.getRequestURI().getRawQuery() + " -> " + risposta);
		rispondi(ex, 200, risposta);
	}

	private static String comando(Map<String, String> p, String percorso, byte[] corpo) throws Exception {
		String hf = p.get("hf");
		if (hf == null || !hf.matches("[0-9a-f]{32,128}"))
			return "-2";
		Path parziale = parziali.resolve(hf + ".part");
		long attuale = Files.exists(parziale) ? Files.size(parziale) : 0L;
		switch (String.valueOf(p.get("cmd"))) {
		case "0":
			return String.valueOf(attuale);
		case "1": {
			long off = Long.parseLong(p.get("off"));
			if (off != attuale)
				return String.valueOf(attuale);
			int csize = Integer.parseInt(p.get("csize"));
			String hc = p.get("hc");
			String alg = algoritmo(hc);
			byte[] dati = corpo;
			if ("y".equals(p.get("cry"))) {
				byte[] chiave = hex(digest(alg, (hf + ":" + hc).getBytes())).substring(0, 16).getBytes();
				byte[] iv = hex(digest(alg, hc.getBytes())).substring(0, 16).getBytes();
				Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(chiave, "AES"), new IvParameterSpec(iv));
				dati = cipher.doFinal(dati);
			}
			if ("y".equals(p.get("cmp")))
				dati = inflate(dati, csize);
			if (dati.length != csize || !hex(digest(alg, dati)).equals(hc))
				return "-2";
			Files.write(parziale, dati, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			return String.valueOf(attuale + dati.length);
		}
		case "2": {
			if (!Files.exists(parziale) || attuale != Long.parseLong(p.get("len")))
				return "-2";
			String nfile = p.containsKey("nfile") ? p.get("nfile") : percorso.substring("/upload/".length());
			Path destinazione = cartella.resolve(nfile).normalize();
			if (!destinazione.startsWith(cartella) || destinazione.startsWith(parziali) || destinazione.equals(cartella))
				return "-2";
			Files.createDirectories(destinazione.getParent());
			Files.move(parziale, destinazione, StandardCopyOption.REPLACE_EXISTING);
			return "DONE";
		}
		default:
			return "-2";
		}
	}

	private static String algoritmo(String hex) {
		switch (hex.length()) {
		case 32: return "MD5";
		case 40: return "SHA-1";
		case 56: return "SHA-224";
		case 64: return "SHA-256";
		case 96: return "SHA-384";
		default: return "SHA-512";
		}
	}

	private static byte[] digest(String alg, byte[] dati) throws Exception {
		return MessageDigest.getInstance(alg).digest(dati);
	}

	private static String hex(byte[] dati) {
		StringBuilder sb = new StringBuilder();
		for (byte b : dati)
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	private static byte[] inflate(byte[] dati, int attesi) throws Exception {
		Inflater inflater = new Inflater();
		inflater.setInput(dati);
		ByteArrayOutputStream out = new ByteArrayOutputStream(attesi);
		byte[] buf = new byte[8192];
		while (!inflater.finished()) {
			int n = inflater.inflate(buf);
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
				throw new IOException("blocco compresso incompleto");
			out.write(buf, 0, n);
		}
		inflater.end();
		return out.toByteArray();
	}

	private static Map<String, String> parametri(HttpExchange ex) {
		Map<String, String> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
			for (String coppia : query.split("&")) {
				int i = coppia.indexOf('=');
				if (i > 0)
					p.put(URLDecoder.decode(coppia.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(coppia.substring(i + 1), StandardCharsets.UTF_8));
			}
		return p;
	}

	private static void rispondi(HttpExchange ex, int codice, String testo) throws IOException {
		byte[] b = testo.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(codice, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}
}

/*
 * Stand-in for the update server of the program (the p2 update site named by repository.url in
 * bundles/it.talvalix.rcp.update/resource/update.properties). It serves a folder over HTTP, read-only, on this machine
 * (127.0.0.1): normally the p2 repository that the build makes at
 * releng/ricetteSsa.product/target/repository.
 *
 * Run with the JDK source launcher (JDK 11+), no build needed:
 *   java stubs/update-site/UpdateSite.java [folder] [port]
 * defaults: folder releng/ricetteSsa.product/target/repository, port 8095.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateSite {

	public static void main(String[] args) throws IOException {
		Path radice = Paths.get(args.length > 0 ? args[0] : "releng/ricetteSsa.product/target/repository").toAbsolutePath().normalize();
		int porta = args.length > 1 ? Integer.parseInt(args[1]) : 8095;
		if (!Files.isDirectory(radice)) {
			System.err.println("Cartella del repository inesistente: " + radice);
			System.exit(1);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		server.createContext("/", scambio -> servi(radice, scambio));
		// a connection that sends nothing must not hold up the others
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		System.out.println("Sito degli aggiornamenti " + radice + " su http://localhost:" + porta + "/");
	}

	private static void servi(Path radice, HttpExchange scambio) throws IOException {
		try (scambio) {
			String metodo = scambio.getRequestMethod();
			String percorso = URLDecoder.decode(scambio.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
			Path file = radice.resolve(percorso.replaceFirst("^/+", "")).normalize();
			if (!"GET".equals(metodo) && !"HEAD".equals(metodo)) {
				scambio.sendResponseHeaders(405, -1);
			} else if (!file.startsWith(radice) || !Files.isRegularFile(file)) {
				scambio.sendResponseHeaders(404, -1);
			} else {
				long lunghezza = Files.size(file);
				scambio.getResponseHeaders().set("Content-Type", "application/octet-stream");
				scambio.getResponseHeaders().set("Last-Modified",
						java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(
								Files.getLastModifiedTime(file).toInstant().atZone(java.time.ZoneOffset.UTC)));
				if ("HEAD".equals(metodo)) {
					scambio.getResponseHeaders().set("Content-Length", Long.toString(lunghezza));
					scambio.sendResponseHeaders(200, -1);
				} else {
					scambio.sendResponseHeaders(200, lunghezza);
					try (OutputStream out = scambio.getResponseBody()) {
						Files.copy(file, out);
					}
				}
			}
			System.out.println(metodo + " " + percorso + " -> " + scambio.getResponseCode());
		}
	}
}

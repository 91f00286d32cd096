/*
 * Stand-in for the remote hosts that the app names (www.feeds.example, www.tourfeed.example,
 * tours.example, updates.example, weather.example), which can't be reached here. It is the JVM's
 * HTTP proxy: each absolute address it is asked for is served from the file <folder>/<host><path>,
 * with "?<query>" appended when the address has one; 404 when there is no such file.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * Every reply is either 200 with the file's bytes or 404 with a fixed body, with no Content-Type;
 * only plain http goes through it.
 */
public class StubServer {

	private static HttpServer server;

	/** Serves the folder that the stubs.dir property names (stubs/www by default). */
	public static void start() throws IOException {
		serve(new File(System.getProperty("stubs.dir", "stubs/www")));
	}

	/** Serves folder on a free port of 127.0.0.1 and points http.proxyHost / http.proxyPort at it. */
	public static synchronized void serve(final File folder) throws IOException {
		if (server != null) {
			server.stop(0);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			String query = uri.getRawQuery();
			File file = new File(folder, uri.getHost() + uri.getRawPath() + (query == null ? "" : "?" + query));
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}
}

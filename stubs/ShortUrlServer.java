/*
 * STAND-IN: a small local replacement for the public short-URL service that ShortUrlKit calls
 * (GET /short_url/shorten.json?source=...&url_long=...), which cannot be reached here. Own code,
 * written from ShortUrlKit's use of it. The short URL is computed from url_long (MD5, base62), so
 * the same long URL always gives the same short one.
 *
 * Run: java stubs/ShortUrlServer.java 8090
 * then start the JVM that calls ShortUrlKit with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8090
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class ShortUrlServer {
	private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/short_url/shorten.json", ShortUrlServer::shorten);
		server.start();
		System.out.println("short-url stand-in listening on 127.0.0.1:" + port);
	}

	private static void shorten(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		// Only url_long is read, and a repeated url_long keeps just its last value; the source app
		// key is never checked, while the public service rejects requests without a valid one.
		String longUrl = params.get("url_long");
		String body;
		int status;
		if (longUrl == null || longUrl.isEmpty()) {
			status = 400;
			body = "{\"error\":\"url_long is missing\"}";
		} else {
			status = 200;
			body = "[{\"url_short\":\"http://t.cn/" + code(longUrl) + "\",\"url_long\":\"" + escape(longUrl) + "\",\"type\":0}]";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String code(String longUrl) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(longUrl.getBytes(StandardCharsets.UTF_8));
			BigInteger n = new BigInteger(1, java.util.Arrays.copyOf(digest, 6));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 7; i++) {
				BigInteger[] qr = n.divideAndRemainder(BigInteger.valueOf(62));
				sb.append(ALPHABET.charAt(qr[1].intValue()));
				n = qr[0];
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}

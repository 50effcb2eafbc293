/*
 * Drives InterfaceAccess, Crawler and ShortUrlKit against local servers on ports the OS picks. One
 * is plain HTTP and one is HTTPS with a freshly generated self-signed key. Both hand every request
 * to record, which stores a one-line summary in seen and echoes the body. Each call is checked by
 * its return value and then by seen, which holds only the last request. Other tests open their own
 * sockets or child processes to produce reset, refused and proxied connections.
 */
package com.fenbezo.framework.core.urls;

import static org.junit.Assert.*;

import com.fenbezo.framework.core.crawler.Crawler;
import com.fenbezo.framework.core.kit.ShortUrlKit;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class InterfaceAccessTest {
	private static HttpServer server;
	private static HttpsServer https;
	/**
	 * Written on the server's handler thread and read on the test thread, hence volatile.
	 */
	private static volatile String seen;

	/** Records "METHOD uri | content type | X-Token | body" and answers "ok:" + body. */
	private static void record(HttpExchange ex) throws java.io.IOException {
		String body = new String(readAll(ex), StandardCharsets.UTF_8);
		seen = ex.getRequestMethod() + " " + ex.getRequestURI() + " | " + ex.getRequestHeaders().getFirst("Content-Type")
				+ " | " + ex.getRequestHeaders().getFirst("X-Token") + " | " + body;
		byte[] out = ("ok:" + body).getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] readAll(HttpExchange ex) throws java.io.IOException {
		java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Reads until the stream reports its end with -1; the body can be empty, as for GET.
		for (int n; (n = ex.getRequestBody().read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	@BeforeClass
	public static void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api", InterfaceAccessTest::record);
		server.start();

		File keystore = File.createTempFile("selfsigned", ".p12");
		// Only the temp file's unique path is wanted. Deleting the file lets keytool create a new
		// store there instead of opening an empty file.
		keystore.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "local",
				"-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
				"-keystore", keystore.getPath(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(keystore), "changeit".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		// No trust managers are given, because the server only presents its own key.
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/api", InterfaceAccessTest::record);
		https.start();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
		https.stop(0);
	}

	private static InterfaceAccess api() {
		return new InterfaceAccess("test", "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
	}

	@Test
	public void eachVerbReachesTheServer() throws Exception {
		assertEquals("ok:", api().get("?id=7"));
		// A GET carries no body, so Content-Type and X-Token print as null.
		assertEquals("GET /api?id=7 | null | null | ", seen);

		assertEquals("ok:{\"a\":\"你\"}", api().post("{\"a\":\"你\"}"));
		assertEquals("POST /api | text/plain; charset=UTF-8 | null | {\"a\":\"你\"}", seen);

		assertEquals("ok:x", api().post("x", new Header[] { new BasicHeader("X-Token", "t1") }));
		assertEquals("POST /api | text/plain; charset=UTF-8 | t1 | x", seen);

		assertEquals("ok:{}", api().postJson("{}"));
		assertEquals("POST /api | application/json;charset=UTF-8 | null | {}", seen);

		assertEquals("ok:plain", api().postEntity("plain"));
		assertEquals("POST /api | text/plain; charset=UTF-8 | null | plain", seen);

		// Form values are sent as UTF-8 percent escapes, so "你" becomes %E4%BD%A0.
		assertEquals("ok:a=1&b=%E4%BD%A0", api().postForm(Arrays.<NameValuePair>asList(new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "你"))));
		assertEquals("POST /api | application/x-www-form-urlencoded; charset=UTF-8 | null | a=1&b=%E4%BD%A0", seen);
	}

	@Test
	public void httpsPostJsonAcceptsASelfSignedCertificate() throws Exception {
		InterfaceAccess secure = new InterfaceAccess("secure", "https://127.0.0.1:" + https.getAddress().getPort() + "/api");
		assertEquals("ok:{\"s\":1}", secure.httpsPostJson("{\"s\":1}"));
		assertEquals("POST /api | application/json;charset=UTF-8 | null | {\"s\":1}", seen);
		// Counts the process's open file descriptors, which needs a Unix JVM. Ten calls must add
		// fewer than ten, so each call has to close its connection.
		com.sun.management.UnixOperatingSystemMXBean os = (com.sun.management.UnixOperatingSystemMXBean) java.lang.management.ManagementFactory.getOperatingSystemMXBean();
		long open = os.getOpenFileDescriptorCount();
		for (int i = 0; i < 10; i++) {
			secure.httpsPostJson("{}");
		}
		// Gives closing sockets time to release their descriptors before the count.
		Thread.sleep(500);
		assertTrue("connections left open", os.getOpenFileDescriptorCount() < open + 10);
	}

	@Test
	public void failedCallsAreRetriedThenGiveNoBody() throws Exception {
		AtomicInteger tries = new AtomicInteger();
		try (ServerSocket closing = new ServerSocket(0)) {
			// Accepts each connection, counts it and closes it at once. accept throws when the try
			// block closes the socket, which ends the thread.
			Thread acceptor = new Thread(() -> {
				try {
					while (true) {
						Socket s = closing.accept();
						tries.incrementAndGet();
						s.close();
					}
				} catch (Exception e) {
					// closed
				}
			});
			acceptor.start();
			// The server sees three connections, the first try plus two more for the 2 passed
			// here. The result is -1 with a null body.
			Pair<Integer, String> result = Crawler.of("retry", 1000, 1000, 2, 50).get("http://127.0.0.1:" + closing.getLocalPort() + "/");
			assertEquals(Pair.of(-1, (String) null), result);
			assertEquals(3, tries.get());
		}
		int closedPort;
		// Binds a free port and releases it at once, so nothing listens there and connections are
		// refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		assertNull(new InterfaceAccess("closed", "http://127.0.0.1:" + closedPort + "/", 500, 500, 1, 10).get(""));
		try {
			// Unlike get, post(HttpPost) does not turn the failure into a result; it throws the
			// IOException.
			Crawler.of("throws", 500, 500).post(new org.apache.http.client.methods.HttpPost("http://127.0.0.1:" + closedPort + "/"));
			fail("post(HttpPost) passes the IOException on");
		} catch (java.io.IOException expected) {
		}
	}

	@Test
	public void shortUrlThroughTheStandInAndTheProxySettings() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// The child JVM runs the single source file as a server on the free port just found.
		Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ShortUrlServer.java", "" + port)
				.redirectErrorStream(true).start();
		try {
			// Blocks until the child prints its first line, so no call runs before it listens.
			assertTrue(new java.io.BufferedReader(new java.io.InputStreamReader(stub.getInputStream())).readLine().contains("listening"));
			System.setProperty("http.proxyHost", "127.0.0.1");
			// These JVM proxy settings send plain HTTP requests through the child process on that
			// port.
			System.setProperty("http.proxyPort", "" + port);
			String one = ShortUrlKit.generateShortUrl("demo", "http://example.com/one");
			assertTrue(one, one.matches("http://t\\.cn/\\w{7}"));
			// The same long URL gives the same short URL. A different path, query or fragment
			// gives a different one, and an empty URL gives null.
			assertEquals(one, ShortUrlKit.generateShortUrl("demo", "http://example.com/one"));
			assertNotEquals(one, ShortUrlKit.generateShortUrl("demo", "http://example.com/two"));
			assertNotEquals(ShortUrlKit.generateShortUrl("demo", "http://example.com/p?a=1"),
					ShortUrlKit.generateShortUrl("demo", "http://example.com/p?a=1&b=2#top"));
			assertNull(ShortUrlKit.generateShortUrl("demo", ""));
		} finally {
			// Cleared in finally so that later HTTP calls in this JVM connect directly.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			stub.destroy();
		}
	}
}

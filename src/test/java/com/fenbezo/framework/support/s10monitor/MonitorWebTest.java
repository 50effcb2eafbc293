/*
 * Runs the example web app under Jetty on a free port and checks the monitor around it. It covers
 * one log row per request, route binding, file-to-database import, the filter's loader setup, end
 * time on failure and column length checks. Log rows arrive after the response, so rowsOf polls
 * the database. Two tests switch monitor.LogType to File2DB on the shared properties and set it
 * back to DB in finally. Each test keys its rows by a user id made from nanoTime.
 */
package com.fenbezo.framework.support.s10monitor;

import static org.junit.Assert.*;

import com.fenbezo.framework.core.excep.MsgBusinessException;
import com.fenbezo.framework.core.kit.ThreadKit;
import com.fenbezo.framework.support.c11assistant.FileHelper;
import com.fenbezo.framework.support.jfinal.AutoBindRoutes;
import com.fenbezo.framework.support.s10monitor.mlog.*;
import com.jfinal.config.Routes;
import com.jfinal.core.Controller;
import com.jfinal.kit.PropKit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The example app of src/test/webapp in Jetty, with the monitor writing to the local MariaDB. */
public class MonitorWebTest {
	private static Server jetty;
	private static int port;

	/** Outside the example app's package: never bound. */
	public static class OutsideController extends Controller {
		public void index() {
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		jetty = new Server(0);
		WebAppContext app = new WebAppContext("src/test/webapp", "/");
		// The app loads classes from the test class path first, so classes such as
		// SysMonitorBuslog are shared with this test rather than loaded twice.
		app.setParentLoaderPriority(true);
		jetty.setHandler(app);
		jetty.start();
		port = ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		jetty.stop();
	}

	private static String get(String path, int status) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		conn.setRequestProperty("User-Agent", "monitor-test");
		assertEquals(status, conn.getResponseCode());
		// Error statuses have no input stream, so their body comes from the error stream.
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			out.write(b);
		}
		return out.toString("UTF-8");
	}

	private static List<SysMonitorBuslog> rowsOf(String userId, int expected) throws InterruptedException {
		List<SysMonitorBuslog> rows = Collections.emptyList();
		// Polls up to 50 times at 100 ms, about 5 seconds, and stops as soon as the expected count
		// is reached.
		for (int i = 0; i < 50 && rows.size() < expected; i++) {
			Thread.sleep(100);
			rows = SysMonitorBuslog.dao.find("select * from sys_monitor_buslog where user_id = ? order by seq_id", userId);
		}
		return rows;
	}

	@Test
	public void viewsInTheLayoutAndOneLogRowPerRequest() throws Exception {
		String user = "u" + System.nanoTime();
		String hello = get("/hello?name=Ann&user=" + user, 200);
		assertTrue(hello, hello.contains("<div id=\"layout\">\n<p id=\"hello\">Hello, Ann!</p>"));
		assertTrue(get("/store?item=book", 200).contains("<div id=\"layout\">\n<p id=\"item\">Item: book</p>"));
		get("/nope", 404);

		// Only the /hello request carried this user id, so exactly one row must match it.
		List<SysMonitorBuslog> rows = rowsOf(user, 1);
		assertEquals(1, rows.size());
		SysMonitorBuslog row = rows.get(0);
		assertEquals("demo", row.getSys_code());
		assertEquals("/hello", row.getBus_path());
		assertEquals("http://127.0.0.1:" + port + "/hello", row.getUrl());
		assertEquals("name=Ann&user=" + user, row.getQuerystring());
		assertEquals("monitor-test", row.getUseragent());
		assertEquals("127.0.0.1", row.getClientip());
		assertEquals("HTTP/1.1", row.getProtocol());
		assertNotNull(row.getLogtime());
		// Start and end may be equal, so only an end before the start fails.
		assertFalse(row.getEndtime().before(row.getStarttime()));
	}

	@Test
	public void routesAreBoundByNameOrAnnotation() {
		Routes routes = new Routes() {
			public void config() {
			}
		};
		// Binds the controllers found under the package prefix. The view path /views/shop/ for
		// /store does not follow from its key, while the one for /hello does.
		AutoBindRoutes.regist(routes, "com.fenbezo.example");
		Map<String, Class<?>> bound = new TreeMap<String, Class<?>>();
		for (Map.Entry<String, Class<? extends Controller>> e : routes.getEntrySet()) {
			bound.put(e.getKey(), e.getValue());
		}
		assertEquals(new TreeSet<String>(Arrays.asList("/hello", "/store")), bound.keySet());
		assertFalse(bound.containsValue(OutsideController.class));
		assertEquals("/views/shop/", routes.getViewPath("/store"));
		assertEquals("/hello/", routes.getViewPath("/hello"));

		Routes shopOnly = new Routes() {
			public void config() {
			}
		};
		// A full class-name prefix narrows the scan to one controller.
		AutoBindRoutes.regist(shopOnly, "com.fenbezo.example.Shop");
		assertEquals(1, shopOnly.getEntrySet().size());
	}

	@Test
	public void file2DbImportsEveryLogAndDeletesTheFiles() throws Exception {
		// The Properties object is changed in place, so the monitor sees the new directory and log
		// type without reloading.
		Properties monitor = PropKit.use("monitor.properties").getProperties();
		String dir = Files.createTempDirectory("mlog").toString();
		monitor.setProperty("monitor.LogPatch", dir);
		monitor.setProperty("monitor.LogType", "File2DB");
		String user = "f" + System.nanoTime();
		try {
			logTo(user, "/a");
			logTo(user, "/b");
			// With File2DB each log becomes one .mlog file; MonitorTask then imports them all and
			// deletes the files.
			assertEquals(2, FileHelper.listFile(dir, "mlog", false).size());
			new MonitorTask().run();
		} finally {
			monitor.setProperty("monitor.LogType", "DB");
		}
		List<SysMonitorBuslog> rows = rowsOf(user, 2);
		assertEquals(2, rows.size());
		assertNotNull(rows.get(0).getEndtime());
		assertEquals(new HashSet<String>(Arrays.asList("/a", "/b")), new HashSet<String>(Arrays.asList(rows.get(0).getBus_path(), rows.get(1).getBus_path())));
		assertTrue(FileHelper.listFile(dir, "mlog", false).isEmpty());
	}

	private static void logTo(String user, String path) {
		MBuslog blog = new MBuslog();
		blog.setUserId(user);
		blog.setBusPath(path);
		blog.setStartTime(new Date());
		// Runs the log task on this thread, so its file exists when this returns.
		new MLogTask(blog).run();
	}

	@Test
	public void importGoesOnPastFilesItCannotReadOrParse() throws Exception {
		Properties monitor = PropKit.use("monitor.properties").getProperties();
		Path dir = Files.createTempDirectory("mlog");
		monitor.setProperty("monitor.LogPatch", dir.toString());
		monitor.setProperty("monitor.LogType", "File2DB");
		String user = "g" + System.nanoTime();
		try {
			// A link to a missing file gives a .mlog that cannot be read. The import must skip it
			// and still take /first.
			Files.createSymbolicLink(dir.resolve("gone.mlog"), dir.resolve("missing"));
			logTo(user, "/first");
			new MonitorTask().run();
			assertEquals(1, rowsOf(user, 1).size());

			// A file that is not JSON must not stop later imports. After it is removed, /second
			// still arrives, for two rows in total.
			Files.write(dir.resolve("bad.mlog"), Arrays.asList("not json"));
			new MonitorTask().run();
			Files.delete(dir.resolve("bad.mlog"));
			logTo(user, "/second");
			new MonitorTask().run();
		} finally {
			monitor.setProperty("monitor.LogType", "DB");
		}
		assertEquals(2, rowsOf(user, 2).size());
	}

	private static FilterConfig loaderParam(String className) {
		// Every getInitParameter call returns className whatever name is asked for; all other
		// methods return null.
		return (FilterConfig) Proxy.newProxyInstance(FilterConfig.class.getClassLoader(), new Class[] { FilterConfig.class },
				(proxy, method, args) -> "getInitParameter".equals(method.getName()) ? className : null);
	}

	@Test
	public void filterNeedsAnMBusLogLoader() throws Exception {
		// No class name, a class that is not an MBusLogLoader, and an unknown class must each make
		// init throw.
		for (String wrong : new String[] { null, "java.lang.String", "no.such.Loader" }) {
			try {
				new MonitorFilter().init(loaderParam(wrong));
				fail("accepted " + wrong);
			} catch (RuntimeException expected) {
			}
		}
	}

	/** Keeps the last log it made. */
	public static class KeepingLoader extends MBusLogLoader {
		/**
		 * The test reads this after the filter has run; it is volatile so the write is seen across
		 * threads.
		 */
		static volatile MBuslog last;

		@Override
		public MBuslog load(ServletRequest request) {
			return last = new MBuslog();
		}
	}

	@Test
	public void theLogEndsWhenTheRequestEndsAlsoOnFailure() throws Exception {
		MonitorFilter filter = new MonitorFilter();
		filter.init(loaderParam(KeepingLoader.class.getName()));
		ServletRequest request = (ServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ServletRequest.class },
				(proxy, method, args) -> null);
		long[] chainEnd = new long[1];
		try {
			// The chain sleeps 300 ms, notes when it ended and then fails; the exception must
			// still leave the filter.
			filter.doFilter(request, null, (req, res) -> {
				ThreadKit.sleep(300);
				chainEnd[0] = System.currentTimeMillis();
				throw new ServletException("request failed");
			});
			fail("the failure passes on");
		} catch (ServletException expected) {
		}
		MBuslog blog = KeepingLoader.last;
		// The end time may be set after doFilter returns, so this waits up to about 5 seconds for
		// it.
		for (int i = 0; i < 50 && blog.getEndTime() == null; i++) {
			Thread.sleep(100);
		}
		// The end time is no earlier than the chain's end, and start to end spans the 300 ms
		// sleep.
		assertTrue(blog.getEndTime().getTime() >= chainEnd[0]);
		assertTrue(blog.getEndTime().getTime() - blog.getStartTime().getTime() >= 300);
	}

	private static String chars(int n) {
		char[] c = new char[n];
		Arrays.fill(c, 'x');
		return new String(c);
	}

	private static void assertOver(Runnable check, String attrName) {
		// If the check passes, fail throws an AssertionError, which the catch below does not take.
		try {
			check.run();
			fail("passed one over the limit");
		} catch (MsgBusinessException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(attrName));
		}
	}

	@Test
	public void lengthChecksPassAtTheLimitAndThrowOneOver() {
		SysMonitorBuslog r = new SysMonitorBuslog();
		// Checked before any value is set, so a null value must pass.
		r.checkSys_code("系统编码");
		// Each field is set to its limit of 32, 10, 4000 and 1 characters; the settings below then
		// go one over each.
		r.setSys_code(chars(32));
		r.setSub_sys_code(chars(10));
		r.setQuerystring(chars(4000));
		r.setIscomplete("1");
		r.checkSys_code("系统编码");
		r.checkSub_sys_code("子系统");
		r.checkQuerystring("参数");
		r.checkIscomplete("完成");
		r.setSys_code(chars(33));
		r.setSub_sys_code(chars(11));
		r.setQuerystring(chars(4001));
		r.setIscomplete("10");
		// Each failure is a MsgBusinessException whose message starts with the label passed to the
		// check.
		assertOver(() -> r.checkSys_code("系统编码"), "系统编码");
		assertOver(() -> r.checkSub_sys_code("子系统"), "子系统");
		assertOver(() -> r.checkQuerystring("参数"), "参数");
		assertOver(() -> r.checkIscomplete("完成"), "完成");
	}
}

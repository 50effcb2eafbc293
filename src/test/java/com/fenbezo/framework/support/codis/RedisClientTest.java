/*
 * Exercises RedisClient against a running Redis: plain and binary values, loaders that fill a
 * miss, JSON-bound objects and lists, counters with expiry, prefix deletes and the class's own
 * timing main. All keys start with P, which holds the current nanoTime, so keys left by an earlier
 * run never match.
 */
package com.fenbezo.framework.support.codis;

import static org.junit.Assert.*;

import com.fenbezo.framework.core.util.DataLoader;
import com.jfinal.plugin.redis.Redis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

/** Against the local Redis of config.properties (scripts/services.sh starts it). */
public class RedisClientTest {
	private static RedisClient client;
	private static final String P = "rc.test." + System.nanoTime() + ".";

	/**
	 * A public no-argument constructor and getter/setter pairs let the JSON mapping build Item
	 * from stored text.
	 */
	public static class Item implements Serializable {
		private String name;
		private int n;
		public Item() {}
		Item(String name, int n) { this.name = name; this.n = n; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getN() { return n; }
		public void setN(int n) { this.n = n; }
	}

	/** A loader that counts its runs and gives the value it was made with. */
	static class Counting extends DataLoader {
		/**
		 * Counts how many times load ran, which is how the tests tell a cache hit from a miss.
		 */
		final AtomicInteger runs = new AtomicInteger();
		final Object value;
		Counting(Object value) { this.value = value; }
		@Override
		public Object load() { runs.incrementAndGet(); return value; }
	}

	@BeforeClass
	public static void connect() {
		client = RedisClient.getClient();
		// Fails early if the client is switched off, since the later assertions would then test
		// nothing.
		assertTrue(RedisClient.isTurnOn());
	}

	@Test
	public void setGetAndDelete() {
		client.set(P + "s", "value");
		assertEquals("value", client.get(P + "s"));
		client.set(P + "b", new byte[] { 1, 2, 3 });
		assertArrayEquals(new byte[] { 1, 2, 3 }, client.<byte[]>getBin(P + "b"));
		// The static set takes a lifetime in seconds, so the key later shows a positive ttl on the
		// "Frontier" connection.
		RedisClient.set(P + "obj", 60, new ArrayList<String>(Arrays.asList("x", "y")));
		List<String> list = client.getBin(P + "obj");
		assertEquals(Arrays.asList("x", "y"), list);
		assertTrue(Redis.use("Frontier").ttl(P + "obj") > 0);
		client.del(P + "s");
		assertNull(client.get(P + "s"));
	}

	@Test
	public void loaderRunsOnAMissOnly() {
		Counting loader = new Counting("loaded");
		assertEquals("loaded", client.<String>get(P + "l", loader));
		// The second call is a hit, so the loader has run only once.
		assertEquals("loaded", client.<String>get(P + "l", 60, loader));
		assertEquals(1, loader.runs.get());

		// A stored "[]" counts as a miss, and the loader runs again.
		RedisClient.set(P + "empty", 60, "[]");
		Counting reload = new Counting("fresh");
		assertEquals("fresh", client.<String>get(P + "empty", 60, reload));
		assertEquals(1, reload.runs.get());

		Counting nothing = new Counting(null);
		// A null from the loader is not stored, so both calls run it.
		assertNull(client.<String>get(P + "null", 60, nothing));
		assertNull(client.<String>get(P + "null", 60, nothing));
		assertEquals(2, nothing.runs.get());
	}

	@Test
	public void jsonObjectsAndLists() {
		Counting one = new Counting(new Item("a", 1));
		client.get(P + "j1", 60, Item.class, one);
		Item back = client.get(P + "j1", Item.class, one);
		assertEquals("a", back.getName());
		assertEquals(1, back.getN());
		assertEquals(1, one.runs.get());
		// The object is stored as JSON text with fields in name order, n before name.
		assertEquals("{\"n\":1,\"name\":\"a\"}", client.get(P + "j1"));

		RedisClient.setJson(P + "j2", 60, "[{\"name\":\"b\",\"n\":2},{\"name\":\"c\",\"n\":3}]");
		Counting never = new Counting(null);
		// A JSON array comes back as an ArrayList of Item. The key already exists, so the loader
		// never runs.
		ArrayList<Item> items = client.get(P + "j2", 60, Item.class, never);
		assertEquals(2, items.size());
		assertEquals("c", items.get(1).getName());
		assertEquals(0, never.runs.get());
	}

	@Test
	public void incrementsExpireFromTheFirstOnly() throws Exception {
		String key = P + "incr";
		assertEquals(Long.valueOf(1), client.incr(key, 100));
		// The expiry is cut to 50 seconds, and the next incr must not set it back to 100.
		Redis.use().expire(key, 50);
		assertEquals(Long.valueOf(2), client.incr(key, 100));
		assertTrue(Redis.use().ttl(key) <= 50);
		assertEquals("2", client.getIncrValue(key));
		// Without a lifetime the counter expires in 90 seconds. The ttl is checked in (80, 90] to
		// allow for elapsed time.
		assertEquals(Long.valueOf(1), client.incr(P + "incr90"));
		long ttl = Redis.use().ttl(P + "incr90");
		assertTrue(ttl > 80 && ttl <= 90);
		// A lifetime of 0 sets no expiry, so ttl is -1.
		assertEquals(Long.valueOf(1), client.incr(P + "forever", 0));
		assertEquals(Long.valueOf(-1), Redis.use().ttl(P + "forever"));
	}

	@Test
	public void deleteKeysLikeAPrefix() {
		client.set(P + "like.1", "1");
		client.set(P + "like.2", "2");
		client.set(P + "other", "3");
		// Deletes every key starting with the given text and leaves P + "other".
		RedisClient.delKeysLike(P + "like.");
		assertNull(client.get(P + "like.1"));
		assertNull(client.get(P + "like.2"));
		assertEquals("3", client.get(P + "other"));
	}

	@Test(timeout = 120000)
	public void timingRunGivesItsConnectionsBack() {
		java.io.PrintStream out = System.out;
		// main prints its timings, which are swallowed here; System.out is restored in finally.
		// Finishing within the timeout is the whole check.
		System.setOut(new java.io.PrintStream(new java.io.ByteArrayOutputStream()));
		try {
			RedisClient.main(new String[0]);
		} finally {
			System.setOut(out);
		}
	}
}

/*
 * Keeps a running count and time total for one key, and logs the averages on every add, from any
 * thread.
 */
package com.fenbezo.framework.core.kit;

import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Counts the calls of one key and their total time. Each add logs the key, the count, the
 * average time and the calls per second since the first point.
 */
public class AutoLog {
	private static final Logger log = LoggerFactory.getLogger(AutoLog.class);

	private final String key;
	private final AtomicLong count = new AtomicLong();
	private final AtomicLong totalTime = new AtomicLong();
	private volatile long firstTime;

	private AutoLog(String key) {
		this.key = key;
	}

	public static AutoLog of(String key) {
		return new AutoLog(key);
	}

	public void add(int timeMillis) {
		long now = System.currentTimeMillis();
		// The lock lets only the first add set firstTime, which marks the start of the tps window.
		synchronized (this) {
			if (firstTime == 0) {
				firstTime = now;
			}
		}
		long n = count.incrementAndGet();
		long total = totalTime.addAndGet(timeMillis);
		// The span is floored at 1 ms so the first add does not divide by zero. Example: 3 adds
		// over 2000 ms log tps 1.50, and 300 ms in total logs avg 100.00ms.
		double seconds = Math.max(now - firstTime, 1) / 1000.0;
		log.info("autolog: key=[{}] count=[{}] avg=[{}ms] tps=[{}]", key, n,
				String.format("%.2f", (double) total / n), String.format("%.2f", n / seconds));
	}
}

package com.fenbezo.framework.core.kit;

/**
 * Sleeps the current thread; an interrupt just ends the sleep early.
 */
public class ThreadKit {
	public static void sleep(long millis) {
		try {
		Thread.sleep( millis );
		} catch( InterruptedException e ) {}
	}
}

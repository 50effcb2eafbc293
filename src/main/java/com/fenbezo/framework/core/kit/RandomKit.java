/*
 * Draws random ints from the calling thread's generator; max must be positive, or nextInt throws.
 */
package com.fenbezo.framework.core.kit;

import java.util.concurrent.ThreadLocalRandom;

/**
 * 随机数处理
 */
public class RandomKit {

	/**
	 * A random int from 0 to max-1.
	 */
	public static int randomInt(int max) {
		return ThreadLocalRandom.current().nextInt(max);
	}
}

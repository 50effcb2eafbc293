/*
 * Base loader that RedisClient calls on a cache miss; load returns null unless overridden.
 */
package com.fenbezo.framework.core.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataLoader {
	private static final Logger log = LoggerFactory.getLogger(DataLoader.class);
	public Object load() throws Exception {
		return null;
	}
}

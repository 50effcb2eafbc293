/*
 * Closes a resource that may be null; an IOException from close is passed on to the caller.
 */
package com.fenbezo.framework.core.kit;

import java.io.Closeable;
import java.io.IOException;

/**
 * 资源释放
 */
public class ClearUPKit {

	/**
	 * Closes the resource; null is ignored.
	 */
	public static void close(Closeable closeable) throws IOException {
		if (closeable != null) {
			closeable.close();
		}
	}
}

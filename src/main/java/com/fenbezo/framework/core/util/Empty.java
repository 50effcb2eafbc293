/*
 * Contract for objects that can report whether they hold nothing.
 */
package com.fenbezo.framework.core.util;

public interface Empty {
	public boolean isEmpty();
}

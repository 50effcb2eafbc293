/*
 * Decides whether a value counts as empty by checking the kinds in a fixed order; isNotEmpty is
 * the negation.
 */
package com.fenbezo.framework.core.kit;

import com.fenbezo.framework.core.util.Empty;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 数据校验
 */
public class ValidateKit {

	/**
	 * Empty: null, a CharSequence of length 0, a Collection or Map with no entries, an array of
	 * length 0, or an Empty that says it is empty.
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			// Only the length counts, with no trimming, so " " is not empty.
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj.getClass().isArray()) {
			// Reflection also covers primitive arrays, such as int[0].
			return Array.getLength(obj) == 0;
		}
		if (obj instanceof Empty) {
			return ((Empty) obj).isEmpty();
		}
		// Any other value, 0 and false included, is not empty.
		return false;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}
}

/*
 * Builds ordered maps from argument lists, and formats rates as percent text or as a text progress
 * bar.
 */
package com.fenbezo.framework.core.kit;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据类型转换
 */
public class TransKit {

	/**
	 * A map in insertion order from key, value pairs: asMap("a", 1, "b", 2).
	 */
	public static Map<Object, Object> asMap(Object... keysAndValues) {
		Map<Object, Object> map = new LinkedHashMap<Object, Object>();
		// An odd last argument is dropped; a repeated key keeps its first position but takes the
		// later value.
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/**
	 * The rate as a percent with two decimals: 0.2 gives "20.00%".
	 */
	public static String transRate(double rate) {
		return String.format("%.2f%%", rate * 100);
	}

	/**
	 * A bar of blockSize characters: (int)(rate*blockSize) of "■", then "□" for the rest.
	 */
	public static String transProgress(double rate, int blockSize) {
		// The cast truncates: 0.2 of 40 blocks gives 8. A rate above 1 fills every block, and a
		// negative rate fills none.
		int done = (int) (rate * blockSize);
		StringBuilder bar = new StringBuilder();
		for (int i = 0; i < blockSize; i++) {
			bar.append(i < done ? "■" : "□");
		}
		return bar.toString();
	}
}

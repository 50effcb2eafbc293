/*
 * encode and decode are inverses, so decode(encode(s)) equals s; input that is not Base64 makes
 * decode throw IllegalArgumentException.
 */
package com.fenbezo.framework.core.encrypt;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 of UTF-8 text.
 */
public class Base64 {

	public static String encode(String str) {
		return java.util.Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
	}

	public static String decode(String str) {
		return new String(java.util.Base64.getDecoder().decode(str), StandardCharsets.UTF_8);
	}
}

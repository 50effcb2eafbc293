/*
 * Encodes bytes as a single Base64 line with padding, which BASE64Decoder reverses.
 */
package com.fenbezo.framework.core.encrypt.base64;

/**
 * Standard Base64, no line breaks.
 */
public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}
}

/*
 * Decodes Base64 text back to bytes, even when the text is split into lines.
 */
package com.fenbezo.framework.core.encrypt.base64;

import java.io.IOException;

/**
 * Standard Base64 to bytes; line breaks are ignored, malformed input throws CEFormatException.
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(String str) throws IOException {
		try {
			// The JDK basic decoder rejects CR and LF, so they are stripped first; spaces still
			// make it fail.
			return java.util.Base64.getDecoder().decode(str.replaceAll("[\\r\\n]", ""));
		} catch (IllegalArgumentException e) {
			throw new CEFormatException(e.getMessage());
		}
	}
}

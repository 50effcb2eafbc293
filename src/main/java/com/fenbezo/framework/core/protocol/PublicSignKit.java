/*
 * Turns a parameter map into a canonical string and signs it: createSign drops sign, sorts, joins
 * and hashes with the partner key appended.
 */
package com.fenbezo.framework.core.protocol;

import com.fenbezo.framework.core.encrypt.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sorted key=value packaging of request parameters and their MD5 sign.
 */
public class PublicSignKit {

	/**
	 * The entries sorted by key as key=value joined by "&"; values URL-encoded (UTF-8) when
	 * urlEncoder is true.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static String packageSign(Map params, boolean urlEncoder) {
		StringBuilder sb = new StringBuilder();
		// The TreeMap copy sorts by natural key order and leaves the caller's map alone. The keys
		// must be comparable with each other, and a null key throws.
		for (Map.Entry entry : (Iterable<Map.Entry>) new TreeMap(params).entrySet()) {
			// A null value becomes the text "null".
			String value = String.valueOf(entry.getValue());
			if (urlEncoder) {
				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(value);
		}
		return sb.toString();
	}

	/**
	 * MD5 of the packaged params without any "sign" entry, then "&key=" and the partner key.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static String createSign(Map params, String partnerKey) {
		Map unsigned = new TreeMap(params);
		unsigned.remove("sign");
		// Example: {b=2, a=1, sign=x} with key K hashes "a=1&b=2&key=K", with values not
		// URL-encoded.
		return MD5.md5(packageSign(unsigned, false) + "&key=" + partnerKey);
	}
}

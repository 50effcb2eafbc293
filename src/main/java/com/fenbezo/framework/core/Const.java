/*
 * Shared constants: the text encoding, the status codes returned to callers, and the AES signing
 * key and vector.
 */
package com.fenbezo.framework.core;

import com.jfinal.kit.PropKit;

import java.nio.charset.Charset;

public class Const {

	public static final String DEFAULT_ENCODING = "UTF-8";
	public static final Charset CHARSET_UTF8 = Charset.forName(DEFAULT_ENCODING);

	// 正确返回状态码
	public static final String ReturnMsgCode_Success = "1";
	// 错误返回状态码
	public static final String ReturnMsgCode_Error = "2";
	// 校验签返回状态码
	public static final String ReturnMsgCode_AuthError = "4";
	/**
	 * Read from config.properties through PropKit once, when this class is first loaded.
	 */
	public static String Sign_AES_KEY = PropKit.use("config.properties").get("bfj.sign.Sign_AES_KEY");
	/**
	 * Sixteen ASCII characters give the 16-byte IV that AES in CBC mode needs;
	 * AES.getInstance(key) pairs every key with this value.
	 */
	public static String AES_VECTOR = "1357924680123456";
}

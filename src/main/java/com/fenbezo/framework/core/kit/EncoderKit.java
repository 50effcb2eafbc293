/*
 * Exposes UTF-8 as a shared Charset constant for encoding and decoding text.
 */
package com.fenbezo.framework.core.kit;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 编码/解码处理
 */
public class EncoderKit {

	public static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;
}

/*
 * Contract for making a signature string for content and checking one against it.
 */
package com.fenbezo.framework.core.util;

public interface Sign {
	public String createSign(String content);

	public boolean checkSign(String content, String sign);
}

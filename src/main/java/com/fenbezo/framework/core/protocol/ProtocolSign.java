/*
 * Contract for creating a signature from a timestamp and for checking a received signature against
 * a timestamp.
 */
package com.fenbezo.framework.core.protocol;

public interface ProtocolSign {

	/**
	 * 生成签名,有些会带上timestamp
	 * @param timestamp
	 * @return
	 */
	public String createSign(String timestamp);
	
	/**
	 * 验证签名有效性，如果无效，认为此次请求无效
	 * @param timestamp
	 * @param ak
	 * @return 
	 */
	public boolean checkSign(String timestamp,String ak);
}

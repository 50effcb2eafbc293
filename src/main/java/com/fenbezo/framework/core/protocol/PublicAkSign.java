/*
 * Creates and verifies MD5 signatures built from an appId, a key and a timestamp. getInstance
 * keeps one object per appId and key pair in a static concurrent map. It is synchronized, so two
 * callers cannot create separate objects for the same pair. checkSign recomputes the signature
 * with createSign and compares it with the received value.
 */
package com.fenbezo.framework.core.protocol;

import com.fenbezo.framework.core.kit.EncryptionKit;
import com.fenbezo.framework.core.kit.ValidateKit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PublicAkSign implements ProtocolSign {
	private final static Logger log = LoggerFactory.getLogger(PublicAkSign.class);

	private String appId;
	private String key;

	private static Map<String, PublicAkSign> aks = new ConcurrentHashMap<String, PublicAkSign>();

	private PublicAkSign(String appId, String key) {
		setAppId(appId);
		setKey(key);
	}
	
	private String getAppId() {
		return appId;
	}

	private void setAppId(String appId) {
		this.appId = appId;
	}

	private String getKey() {
		return key;
	}

	private void setKey(String key) {
		this.key = key;
	}
	
	public static synchronized PublicAkSign getInstance(String appId, String key){
		String aksKey = appId+"#"+key;//拼接规则
		PublicAkSign sign = aks.get(aksKey);
		if (ValidateKit.isEmpty(sign)) {
			sign = new PublicAkSign(appId, key);
			aks.put(aksKey, sign);
		}
		return sign;
	}

	@Override
	public String createSign(String timestamp) {//TODO 拼接规则可以变更
		// The parts are joined with no separator: appId "app1", key "app1key" and timestamp "123"
		// hash "app1app1key123".
		return EncryptionKit.md5(getAppId() + getKey() + timestamp);
	}

	@Override
	public boolean checkSign(String timestamp, String ak) {
		// A null or empty ak or timestamp is rejected before any hashing.
		if (ValidateKit.isEmpty(ak) || ValidateKit.isEmpty(timestamp)) {
			return false;
		}
		
		String tempSign = createSign(timestamp);
		// Both sides are trimmed before comparing, so surrounding spaces in the received value
		// still match. The comparison is case-sensitive.
		if(!tempSign.trim().equals(ak.trim())){
			return false;
		}			
		return true;
	}
}

/*
 * Builds a URL with a query string and can add two kinds of check parameters to it. The factory
 * methods are the only place that turns on the ak mode, the sign mode or both, because the setters
 * are private. In enUrl, the ak mode puts timestamp and ak into the caller's map, then
 * PublicSignKit turns the map into a query string. The sign mode appends a sign computed over the
 * same map, so it covers the added timestamp and ak. The map passed in is modified and must accept
 * puts.
 */
package com.fenbezo.framework.core.protocol;

import com.fenbezo.framework.core.F;
import com.fenbezo.framework.core.encrypt.AES;

import java.util.Map;

/**
 * 协议主要包含以下几种规则
 * Ak：增加timestamp和对应的ak校验参数
 * Sign:对传递参数正常排序后增加对应的Sign校验参数 
 */
public class UrlEnKit {
	
	/**
	 * Both flags start off, so an instance made with new UrlEnKit() produces only the plain query
	 * string.
	 */
	private boolean isAk = false;
	private String akAppid = "";
	private String akkey = "";
	
	private boolean isSign = false;
	private String signPaternerKey = "";
	
	public static UrlEnKit instanceAkEnKit(String akAppid, String akEnkey){
		UrlEnKit enk =  new UrlEnKit();
		enk.setAk(true);
		enk.setAkAppid(akAppid);
		enk.setAkkey(akEnkey);
		return enk;
	}
	
	/** 增加sign校验 */
	public static UrlEnKit instanceSignEnKit(String signPaternerKey){
		UrlEnKit enk =  new UrlEnKit();
		enk.setSign(true);
		enk.setSignPaternerKey(signPaternerKey);
		return enk;
	}
	
	/**
	 * 增加Ak和Sign校验
	 * @param akAppid
	 * @param akEnkey
	 * @param signPaternerKey
	 * @return
	 */
	public static UrlEnKit createAkAndSignEnKit(String akAppid, String akEnkey, String signPaternerKey){
		UrlEnKit enk =  new UrlEnKit();
		//ak
		enk.setAk(true);
		enk.setAkAppid(akAppid);
		enk.setAkkey(akEnkey);
		
		//sign
		enk.setSign(true);
		enk.setSignPaternerKey(signPaternerKey);
		return enk;
	}

	private boolean isAk() {
		return isAk;
	}

	private void setAk(boolean isAk) {
		this.isAk = isAk;
	}

	private String getAkAppid() {
		return akAppid;
	}

	private void setAkAppid(String akAppid) {
		this.akAppid = akAppid;
	}

	private String getAkkey() {
		return akkey;
	}

	private void setAkkey(String akkey) {
		this.akkey = akkey;
	}

	private boolean isSign() {
		return isSign;
	}

	private void setSign(boolean isSign) {
		this.isSign = isSign;
	}

	private String getSignPaternerKey() {
		return signPaternerKey;
	}

	private void setSignPaternerKey(String signPaternerKey) {
		this.signPaternerKey = signPaternerKey;
	}
	
	public String enUrl(String url, @SuppressWarnings("rawtypes") Map param){
		String resultUrl = "";
		//1.url签名
		//1-1.判断是否增加ak
		if (isAk()) {
			long timestamp = System.currentTimeMillis();
			// The same timestamp string is both sent and signed, so the receiver can rebuild ak
			// from the timestamp parameter.
			param.put("timestamp", timestamp+"");
			// getInstance returns the cached PublicAkSign for this appId and key pair, so repeated
			// calls do not create new objects.
			String publicAk = PublicAkSign.getInstance(getAkAppid(), getAkkey()).createSign(timestamp+"");
			param.put("ak", publicAk);
		}
		//1-2.数据排序
		String packageUrl = PublicSignKit.packageSign(param, false);
		//1-3.判断是否增加sign校验
		if (isSign()) {
			// sign is not put into the map. It is appended after the packaged parameters.
			String sign = PublicSignKit.createSign(param, getSignPaternerKey());
			// The format gives url, "?", the packaged parameters, then "&sign=" and the signature.
			resultUrl = F.strKit.f("%s?%s&sign=%s", url, packageUrl, sign);
		} else {
			resultUrl = F.strKit.f("%s?%s", url, packageUrl);
		}
		
		return resultUrl;
	}
	
	/**
	 * Encrypts a sample user_id and prints the URL built by each of the three factory modes.
	 */
	public static void main(String[] args){
		String userIdAes = AES.getInstance("AESEncryptKey123").encode("stock");
		
		UrlEnKit akEnKit = UrlEnKit.instanceAkEnKit("app1", "app1key");
		System.out.println("akEnKit["+akEnKit.enUrl("http://www.baidu.com.cn", F.transKit.asMap("user_id", userIdAes))+"]");
		
		UrlEnKit signEnKit =  UrlEnKit.instanceSignEnKit("AESEncryptKey123");
		System.out.println("signEnKit["+signEnKit.enUrl("http://www.baidu.com.cn", F.transKit.asMap("user_id", userIdAes))+"]");
		
		UrlEnKit akAndSignEnKit = UrlEnKit.createAkAndSignEnKit("app1", "app1key", "AESEncryptKey123");
		System.out.println("akAndSignEnKit["+akAndSignEnKit.enUrl("http://www.baidu.com.cn", F.transKit.asMap("user_id", userIdAes))+"]");
	}
}

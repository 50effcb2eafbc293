/*
 * Symmetric AES/CBC/PKCS5Padding encryption of strings, with the ciphertext wrapped in Base64
 * twice. Instances can only be obtained through getInstance, which caches one object per key and
 * vector pair in a shared map. encode turns UTF-8 text into doubly encoded text, and decode undoes
 * both Base64 layers before decrypting. Both methods catch every exception, print its stack trace
 * and return null, so callers must check for null.
 */
package com.fenbezo.framework.core.encrypt;

import com.fenbezo.framework.core.Const;
import com.fenbezo.framework.core.encrypt.base64.BASE64Decoder;
import com.fenbezo.framework.core.encrypt.base64.BASE64Encoder;
import com.fenbezo.framework.core.kit.ValidateKit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AES {

	private static final Logger log = LoggerFactory.getLogger(AES.class);

	private String key = ""; // 密钥
	private String vector = ""; // 向量

	/**
	 * Cache keyed by key + "#" + vector; entries are never removed, so it gains one entry for each
	 * distinct pair ever requested.
	 */
	private static Map<String, AES> eks = new ConcurrentHashMap<String, AES>();

	private AES(String key) {
		setKey(key);
	}

	private AES(String key, String vector) {
		setKey(key);
		setVector(vector);
	}

	private String getKey() {
		return key;
	}

	private void setKey(String key) {
		this.key = key;
	}

	private String getVector() {
		return vector;
	}

	private void setVector(String vector) {
		this.vector = vector;
	}

	/**
	 * 获取一个AES实例，不同的密钥对应不同的实例
	 * 
	 * @param key
	 * @return
	 */
	public synchronized static AES getInstance(String key) {
		String vector = Const.AES_VECTOR;
		String eksKey = key + "#" + vector;
		AES enc = eks.get(eksKey);
		// Both getInstance methods are synchronized, so this lookup and the put that follows
		// happen as one step and one pair never gets two instances.
		if (ValidateKit.isEmpty(enc)) {
			enc = new AES(key, vector);
			eks.put(eksKey, enc);
		}
		return enc;
	}

	/**
	 * 获取一个AES实例，不同的密钥对应不同的实例
	 * 
	 * @param key
	 * @param vector
	 * @return
	 */
	public synchronized static AES getInstance(String key, String vector) {
		String eksKey = key + "#" + vector;
		AES enc = eks.get(eksKey);
		if (ValidateKit.isEmpty(enc)) {
			enc = new AES(key, vector);
			eks.put(eksKey, enc);
		}
		return enc;
	}

	/**
	 * AES encode
	 * 
	 * @param text
	 *            加密字符串
	 * @return encryptedBase64 加密后base64
	 */
	public String encode(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// Key bytes come from the platform default charset here and from ASCII in decode; the
			// two match only for ASCII keys, which must be 16, 24 or 32 bytes long.
			byte[] raw = getKey().getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			IvParameterSpec iv = new IvParameterSpec(getVector().getBytes());// 使用CBC模式，需要一个向量iv
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			byte[] encrypted = cipher.doFinal(text.getBytes("utf-8"));
			// 此处使用BASE64做转码功能，结果再做一次BASE64
			String result = new BASE64Encoder().encode(encrypted);
			// Example: the 9 bytes of "phjf_test" pad to one 16-byte block, which becomes 24
			// Base64 characters, and encoding those again gives 32.
			return new BASE64Encoder().encode(result.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * AES decode
	 * 
	 * @param encoded
	 *            解密字符串
	 * @return 解密后字符串
	 */
	public String decode(String encoded) {
		try {
			// Removes the outer Base64 layer, leaving the inner Base64 text that encode produced.
			encoded = new String(new BASE64Decoder().decodeBuffer(encoded));
			byte[] raw = getKey().getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(getVector().getBytes());

			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			// Removes the inner layer to get the raw ciphertext; a wrong key or vector usually
			// makes doFinal throw a padding error, so the method returns null.
			byte[] decoded = new BASE64Decoder().decodeBuffer(encoded);
			byte[] original = cipher.doFinal(decoded);
			String originalString = new String(original, "utf-8");
			return originalString;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void main(String[] args) throws Exception {

		// This pair is stored in the shared cache, so later calls with the same key and vector
		// return this same instance.
		AES aes = AES.getInstance("YOUR_AES_KEY_16B", "1357924680123456");
		String en = aes.encode("phjf_test");
		System.out.println(en);
		System.out.println(aes.decode("Nlpia05XRCtvMFBrU25GNnJ0cnNmZz09"));
	}
}

/*
 * Static pass-throughs to the MD5, AES and Base64 helpers of the encrypt package; each AES call
 * gets an instance from AES.getInstance with the given key and vector.
 */
package com.fenbezo.framework.core.kit;

import com.fenbezo.framework.core.encrypt.AES;
import com.fenbezo.framework.core.encrypt.Base64;
import com.fenbezo.framework.core.encrypt.MD5;

public class EncryptionKit {

	public static String md5(String source){
		return MD5.md5(source);
	}
	
	public static String aesEncode(String key,String vector,String str){
		 
		 return AES.getInstance(key, vector).encode(str);
	}
	
	public static String aesDecode(String key,String vector,String str){
		 
		 return AES.getInstance(key, vector).decode(str);
	}
	
	public static String base64Encode(String str){
		 
		 return Base64.encode(str);
	}
	
	public static String base64Dncode(String str){
		 
		 return Base64.decode(str);
	}
	
	/**
	 * Prints two MD5 digests, then round-trips one string through aesEncode and aesDecode using a
	 * single key and vector pair.
	 */
	public static void main(String[] args) {
		 System.out.println(md5("111111zZ"));
		 System.out.println(md5("123456zZ"));
		 
		 String en = aesEncode("YOUR_AES_KEY_16B","YOUR_AES_IV_16BY","phjf_test");
		 System.out.println(en);
		 
		 System.out.println(aesDecode("YOUR_AES_KEY_16B","YOUR_AES_IV_16BY",en));
		
	}
}

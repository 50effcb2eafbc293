/*
 * Checks the hashing, cipher and Base64 helpers, the distance and geohash helpers, and the two
 * request-signing schemes. Each test stands alone with no shared state. The URL tests build links
 * through UrlEnKit and then check them by recomputing the signature with PublicAkSign or
 * PublicSignKit. A change to parameter order or to the signed text therefore shows up on both
 * sides.
 */
package com.fenbezo.framework.core;

import static org.junit.Assert.*;

import com.fenbezo.framework.core.encrypt.AES;
import com.fenbezo.framework.core.kit.DeviceGeoPageModel;
import com.fenbezo.framework.core.kit.EncryptionKit;
import com.fenbezo.framework.core.kit.GisKit;
import com.fenbezo.framework.core.kit.TransKit;
import com.fenbezo.framework.core.protocol.PublicAkSign;
import com.fenbezo.framework.core.protocol.PublicSignKit;
import com.fenbezo.framework.core.protocol.UrlEnKit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class SignGeoTest {

	@Test
	public void encryption() {
		// The expected value is the well-known lowercase hex MD5 of "abc".
		assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptionKit.md5("abc"));
		String cipher = EncryptionKit.aesEncode("YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY", "phjf_test 测试");
		assertEquals("phjf_test 测试", EncryptionKit.aesDecode("YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY", cipher));
		// Input that is not Base64 gives null rather than an exception.
		assertNull(EncryptionKit.aesDecode("YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY", "!!not base64!!"));
		AES byKey = AES.getInstance("AESEncryptKey123");
		// The one-argument factory and the two-argument one with Const.AES_VECTOR return the same
		// cached instance for the same key.
		assertSame(byKey, AES.getInstance("AESEncryptKey123", Const.AES_VECTOR));
		assertEquals("stock", byKey.decode(byKey.encode("stock")));
		assertEquals("5L2g5aW9", EncryptionKit.base64Encode("你好"));
		assertEquals("你好", EncryptionKit.base64Dncode("5L2g5aW9"));
	}

	@Test
	public void geo() {
		assertEquals(0, GisKit.disExp(30.0, 120.0, 30.0, 120.0));
		// A latitude step of 0.0005 degrees is about 56 m, below the 100 m floor. A step of 0.005
		// degrees, in the next line, is about 557 m and is printed in metres.
		assertEquals("距您<100m", GisKit.disExpStr(30.0, 120.0, 30.0005, 120.0));
		assertEquals("距您557m", GisKit.disExpStr("30.0", "120.0", "30.005", "120.0"));
		// The int overload formats a metre count directly: 1234 m becomes kilometres with one
		// decimal.
		assertEquals("距您1.2km", GisKit.disExpStr(1234));
		assertEquals("距您>100km", GisKit.disExpStr(46.85, 87.78, 37.170549, 79.691851));
		// An empty coordinate gives 999999999 from disExp. An empty or null one gives a fixed text
		// instead of a distance from disExpStr.
		assertEquals(999999999, GisKit.disExp("", "120.0", "30.0", "120.0"));
		assertEquals("神秘位置", GisKit.disExpStr(null, "120.0", "30.0", "120.0"));
		DeviceGeoPageModel model = new DeviceGeoPageModel();
		// With no coordinates set the hash is empty. Once they are set, the no-argument call gives
		// 12 characters and calcGeoHash(11) gives 11.
		assertEquals("", model.calcGeoHash());
		model.setLat("57.64911");
		model.setLng("10.40744");
		assertEquals("u4pruydqqvj", model.calcGeoHash(11));
		assertEquals(12, model.calcGeoHash().length());
	}

	@Test
	public void akSign() {
		PublicAkSign sign = PublicAkSign.getInstance("app1", "app1key");
		String ak = sign.createSign("1700000000000");
		// The ak is the MD5 of app id, app key and timestamp joined with no separator.
		assertEquals(EncryptionKit.md5("app1app1key1700000000000"), ak);
		// Spaces around the sign are ignored. Another timestamp, an empty sign or a null timestamp
		// all fail.
		assertTrue(sign.checkSign("1700000000000", " " + ak + " "));
		assertFalse(sign.checkSign("1700000000001", ak));
		assertFalse(sign.checkSign("1700000000000", ""));
		assertFalse(sign.checkSign(null, ak));
	}

	/**
	 * Splits the text after the first '?' on '&' and each pair at its first '='. Values stay
	 * undecoded, and a pair without '=' throws.
	 */
	private static Map<String, String> query(String url) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			map.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		return map;
	}

	@Test
	public void urlForms() {
		String ak = UrlEnKit.instanceAkEnKit("app1", "app1key").enUrl("http://h/p", TransKit.asMap("user_id", "u1", "b", "2"));
		// Parameters come out sorted by name, with ak and timestamp added among them.
		assertTrue(ak, ak.matches("http://h/p\\?ak=[0-9a-f]{32}&b=2&timestamp=\\d+&user_id=u1"));
		Map<String, String> akParams = query(ak);
		assertTrue(PublicAkSign.getInstance("app1", "app1key").checkSign(akParams.get("timestamp"), akParams.get("ak")));

		String signed = UrlEnKit.instanceSignEnKit("partner").enUrl("http://h/p", TransKit.asMap("z", "1", "a", "x y"));
		// The sign parameter goes last and covers the others sorted by name, so "z" given first
		// still follows "a".
		assertEquals("http://h/p?a=x y&z=1&sign=" + PublicSignKit.createSign(TransKit.asMap("a", "x y", "z", "1"), "partner"), signed);
		// An existing "sign" entry is left out of the signed text, which ends in "&key=" plus the
		// partner key.
		assertEquals(EncryptionKit.md5("a=x y&z=1&key=partner"), PublicSignKit.createSign(TransKit.asMap("z", "1", "a", "x y", "sign", "old"), "partner"));

		String both = UrlEnKit.createAkAndSignEnKit("app1", "app1key", "partner").enUrl("http://h/p", TransKit.asMap("user_id", "u1"));
		Map<String, String> params = query(both);
		String sign = params.remove("sign");
		// In the combined form the sign covers ak and timestamp too, so removing only "sign"
		// leaves exactly the signed set.
		assertEquals(PublicSignKit.createSign(params, "partner"), sign);
		assertTrue(PublicAkSign.getInstance("app1", "app1key").checkSign(params.get("timestamp"), params.get("ak")));
		// With true the values are URL-encoded, so the space becomes '+'.
		assertEquals("a=x+y&z=1", PublicSignKit.packageSign(TransKit.asMap("z", "1", "a", "x y"), true));
	}
}

/*
 * Turns a long URL into a short one through a public shortening API over HTTP GET. Any failure
 * along the way, such as an empty reply, an empty array, a parse error or a network error, yields
 * null rather than an exception.
 */
package com.fenbezo.framework.core.kit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenbezo.framework.core.F;
import com.fenbezo.framework.core.urls.InterfaceAccess;

import java.net.URLEncoder;

/**
 * 描述: 短网址工具类
 * <p>
 * 重要属性：无
 */
public class ShortUrlKit {
	/**
	 * Shared endpoint used by every call below.
	 */
	public static final InterfaceAccess sina_short_url = new InterfaceAccess("sina_short_url", "http://api.t.sina.com.cn/short_url/shorten.json");
	
	/*
	 * 传入source参数和要转换的url即可获得最终的短网址
	 */
	public static String generateShortUrl(String SOURCE, String URL) {
		try {
			// The long URL is encoded as UTF-8 so its own query characters stay inside the
			// url_long parameter; SOURCE is inserted as given.
			String params = F.strKit.f("?source=%s&url_long=%s", SOURCE, URLEncoder.encode(URL, "UTF-8"));
			String jsonStr = sina_short_url.get(params);
			if(!F.validate.isNotEmpty(jsonStr)) {
				return null;
			}
			JSONArray jsonArr = JSONArray.parseArray(jsonStr);
			if (jsonArr.size() <= 0) {
				return null;
			}
			// Only the first result in the array is read.
			JSONObject json = jsonArr.getJSONObject(0);
			return json.getString("url_short");
		} catch (Exception e) {
			return null;
		}
	}
}

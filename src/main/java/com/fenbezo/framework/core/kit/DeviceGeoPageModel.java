/*
 * Holds a client's location, client type, language and page request, with getters that fill in
 * defaults and a helper that turns the coordinate strings into a geohash through GeoHashKit.
 */
package com.fenbezo.framework.core.kit;

import com.fenbezo.framework.core.F;

public class DeviceGeoPageModel {

	private String lat;
	private String lng;
	private String client_type;
	private String language;
	//分页参数page从1开始
	private int page_id;
	
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getClient_type() {
		return client_type;
	}
	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}
	public int getPage_id() {
		// A page_id of zero or below reads as 1, so an unset page_id yields the first page.
		return page_id<=0?1:page_id;
	}
	public void setPage_id(int page_id) {
		this.page_id = page_id;
	}
	public String getLanguage() {
		// Falls back to "ZH_SIMP" when the F.validate.isNotEmpty check on language is false.
		return F.validate.isNotEmpty(language)?language:"ZH_SIMP";
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public String calcGeoHash() {
		// Default precision of 12 characters.
		return calcGeoHash(12);
	}

	public String calcGeoHash(int precision) {
		String hash = "";
		try {
			// A null or non-numeric coordinate makes Double.parseDouble throw; that exception,
			// like any other here, is swallowed and the empty string is returned.
			hash = GeoHashKit.encode(Double.parseDouble(this.getLat()), Double.parseDouble(this.getLng()), precision);
		} catch (Exception e) {
		}
		return hash;
	}
}

/*
 * Turns a latitude and longitude into a geohash by halving the coordinate ranges over and over.
 */
package com.fenbezo.framework.core.kit;

/**
 * GeoHash 编码
 */
public class GeoHashKit {

	/**
	 * 32 symbols, one for each 5-bit group.
	 */
	private static final char[] BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();

	/**
	 * The standard geohash of the point, precision characters long. Bits alternate between
	 * longitude and latitude, longitude first.
	 */
	public static String encode(double lat, double lng, int precision) {
		double[] latRange = { -90.0, 90.0 };
		double[] lngRange = { -180.0, 180.0 };
		StringBuilder hash = new StringBuilder();
		boolean isLng = true;
		int bit = 0;
		int ch = 0;
		while (hash.length() < precision) {
			double[] range = isLng ? lngRange : latRange;
			double value = isLng ? lng : lat;
			double mid = (range[0] + range[1]) / 2;
			ch <<= 1;
			// A value on or above the middle takes the upper half and a 1 bit. Example: longitude
			// 10 against middle 0 gives 1 and the range 0..180.
			if (value >= mid) {
				ch |= 1;
				range[0] = mid;
			} else {
				range[1] = mid;
			}
			isLng = !isLng;
			// Every fifth bit closes one character; a precision of 0 or less gives an empty
			// string.
			if (++bit == 5) {
				hash.append(BASE32[ch]);
				bit = 0;
				ch = 0;
			}
		}
		return hash.toString();
	}
}

/*
 * Computes great-circle distance in whole metres with the haversine formula on a sphere of radius
 * EARTH_RADIUS, and turns distances into "距您…" labels. The string overloads check each coordinate
 * with F.validate.isEmpty before parsing and return NANDIS or a fallback text when one is empty;
 * otherwise they parse with Double.parseDouble and hand off to the double versions, which end in
 * disExpStr(int).
 */
package com.fenbezo.framework.core.kit;

import com.fenbezo.framework.core.F;

public class GisKit {

	/**
	 * 地球半径(km)
	 */
	private static final double  EARTH_RADIUS = 6378.137;
	
	
	/**
	 * Returned by the string disExp when any coordinate is empty; given to disExpStr(int), it
	 * falls in the over-100 km bucket.
	 */
	private static final int NANDIS = 999999999;
	
	private static double rad(double d){  
        return d * Math.PI / 180.0;  
    } 
	
	public static int disExp(double lat1,double lng1,double lat2,double lng2){ 
		double radLat1 = rad(lat1);  
        double radLat2 = rad(lat2);  
        double a = radLat1 - radLat2;  
        double b = rad(lng1) - rad(lng2);  
        // a and b are the latitude and longitude differences in radians; s is the central angle,
        // scaled by the radius in km and then by 1000 to get metres.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +  
         Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));  
        s = s * EARTH_RADIUS;  
        s = s*1000;
        // "%.0f" rounds half-up to whole metres before parseInt, so 101.6 m becomes 102.
        return Integer.parseInt(String.format("%.0f", s));
	}
	
	/**
	 * 计算距离(单位：m,如果102m返回为102)
	 * @param lat1
	 * @param lng1
	 * @param lat2
	 * @param lng2
	 * @return 非精确数值
	 */
	public static int disExp(String lat1,String lng1,String lat2,String lng2){ 
		if (F.validate.isEmpty(lat1) || F.validate.isEmpty(lng1) || F.validate.isEmpty(lat2) || F.validate.isEmpty(lng2))
			return NANDIS;
		return disExp(Double.parseDouble(lat1), Double.parseDouble(lng1), Double.parseDouble(lat2), Double.parseDouble(lng2));
	}
	
	public static String disExpStr(String lat1,String lng1,String lat2,String lng2){ 
		
		return disExpStr(lat1, lng1, lat2, lng2, "神秘位置") ;
	}
	
	public static String disExpStr(String lat1,String lng1,String lat2,String lng2,String emptyDesc){ 
		if (F.validate.isEmpty(lat1) || F.validate.isEmpty(lng1) || F.validate.isEmpty(lat2) || F.validate.isEmpty(lng2))
			return emptyDesc;
		return disExpStr(Double.parseDouble(lat1), Double.parseDouble(lng1), Double.parseDouble(lat2), Double.parseDouble(lng2));
	}
	
	public static String disExpStr(double lat1,double lng1,double lat2,double lng2){ 
		int e = disExp(lat1, lng1, lat2, lng2);
		return disExpStr(e);
	}
	
	public static String disExpStr(int m){ 
		// Under 100 m gives fixed text, under 1000 m gives whole metres, under 100000 m gives
		// kilometres to one decimal (12345 gives "距您12.3km"), and anything else gives ">100km".
		if (m < 100) {
			return "距您<100m";
		} else if (m < 1000) {
			return "距您"+m+"m";
		} else if (m < 100000) {
			return "距您"+String.format("%.1f", m/1000.0)+"km";
		}else{
			return "距您>100km";
		}
	}
	
	public static void main(String[] args) {
		System.out.println(disExp(46.850000d, 87.780000d, 37.170549d, 79.691851d));
		System.out.println(disExpStr(46.850000d, 87.780000d, 37.170549d, 79.691851d));
	}
}

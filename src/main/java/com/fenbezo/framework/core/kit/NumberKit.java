package com.fenbezo.framework.core.kit;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberKit {

	//利率到年化利率间的转化有误差
	/**
	 * 根据4位小数的利率和时间，返回6位年化小数
	 * @param rate
	 * @param days
	 * @return
	 */
	public static double yearRate(double rate,int days){
		// Simple proportional annualisation over 365 days: 0.02 over 73 days gives 0.1.
		return NumberKit.scaleDouble((rate/days)*365,6);
	}
	
	public static double scaleDouble(double num,int scale){
		// HALF_UP applies to the exact binary value of num, so 2.675 rounds to 2.67 at scale 2.
		return   new BigDecimal(num).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
	
	public static BigDecimal scaleBigDecimal(double num,int scale){
		return   new BigDecimal(num).setScale(scale, RoundingMode.HALF_UP);
	}
	
	public static BigDecimal min(BigDecimal n1,BigDecimal n2){
		return n1.min(n2);
	}
	
	public static BigDecimal max(BigDecimal n1,BigDecimal n2){
		return n1.max(n2);
	}
	
	/**
	 * 求num的n次方
	 * @param num
	 * @param n
	 * @return
	 */
	public static double pow(double num,int n){
		double result = 1;
		for(int i=0;i<n;i++){
			// Each product is rounded to 4 places, so error compounds with n. When n is 0 or less
			// the result is 1.
			result = NumberKit.scaleDouble(result*num, 4);
		}
		return result;
	}
	
	/**
	 * 求进度比例(保留小数点后六位)
	 */
	public static double calcProgressRate(int nowCount,int allCount){
		
		// An allCount of 0 gives Infinity or NaN, and new BigDecimal then throws
		// NumberFormatException.
		double rate = (double) nowCount / allCount ;
		 
		return new BigDecimal(rate).setScale(6, RoundingMode.HALF_UP).doubleValue(); 
		
	}
	
	/**
	 * 求进度比例(保留小数点后六位)
	 */
	public static double calcProgressRate(double nowCount,double allCount){
		
		double rate = nowCount / allCount ;
		 
		return new BigDecimal(rate).setScale(6, RoundingMode.HALF_UP).doubleValue(); 
		
	}
}

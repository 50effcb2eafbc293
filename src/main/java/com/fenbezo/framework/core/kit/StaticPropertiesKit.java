/*
 * Reads configuration properties through JFinal's PropKit, always as UTF-8. use loads a named file
 * and returns its Prop; the get and getInt helpers go through PropKit's static methods rather than
 * a Prop from use, so a file must be loaded with use first.
 */
package com.fenbezo.framework.core.kit;

import com.jfinal.kit.Prop;
import com.jfinal.kit.PropKit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配置文件读取
 * 
 *
 */
public class StaticPropertiesKit {
	static final Logger logger = LoggerFactory.getLogger(StaticPropertiesKit.class);
	
	public static Prop use(String fileName){
		return PropKit.use(fileName,"UTF-8");
	}
	public static String get(String key){
		return PropKit.get(key);
	}
	public static String get(String key,String defaultValue){
		return PropKit.get(key,defaultValue);	
	}
	public static int getInt(String key){
		return PropKit.getInt(key);
	}
	public static int getInt(String key, int defaultValue){
		return PropKit.getInt(key, defaultValue);
	}
	
	public static void main(String[] args) {

		System.out.println(use("config.properties").get("application.center.db.url"));
		// A key not in the file returns the given default, here "jjjj".
		System.out.println(use("config.properties").get("dfdfdf","jjjj"));
	}
	
}

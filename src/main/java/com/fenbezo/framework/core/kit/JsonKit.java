/*
 * Thin static wrappers over fastjson: parseObject binds a JSON string to an instance of the given
 * class, and parseJson serialises any object back to a JSON string.
 */
package com.fenbezo.framework.core.kit;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonKit {

	 static final Logger logger = LoggerFactory.getLogger(JsonKit.class);	
	
	 /**
	  * 
	 * @param json json字符串
	 * @param clazz 将json转化为类 Clazz的一个实例
	 * @return
	 */
	public static <T> T parseObject(String json,Class<T> clazz){
		return JSON.parseObject(json, clazz);
	}
	
	public static String parseJson(Object jsonObj){
		return JSON.toJSONString(jsonObj);
	}
	
	
	public static void main(String[] args) {
	}
}

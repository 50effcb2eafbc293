package com.fenbezo.framework.core.kit;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps fastjson. parseJson serialises an object into JSON text, and parseObject maps JSON onto
 * clazz.
 */
public class JsonKit {

	 static final Logger logger = LoggerFactory.getLogger(JsonKit.class);	
	
	 /**
	  * 
	 * @param json json字符串
	 * @param clazz 将json转化为类 Clazz的一个实例
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseObject(String json,Class<T> clazz){
		 Object result  = JSON.parseObject(json, clazz);
		return (T) result;
	}
	
	public static String parseJson(Object jsonObj){
		 String json  = JSON.toJSONString(jsonObj);
		return json;
	}
	
	
	public static void main(String[] args) {
	}
}

/*
 * A string-keyed bag of values that components share. Callers store values with set and read them
 * back with typed getters, which cast whatever was stored.
 */
package com.fenbezo.framework.core;

import com.fenbezo.framework.core.kit.ValidateKit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Context 用于方法组件访问环境变量
 * 
 *
 */
public class Context {

	static final Logger logger = LoggerFactory.getLogger(Context.class);

	/**
	 * Raw map, so any value type can be stored; type safety rests entirely on the getters' casts.
	 */
	private Map params = new HashMap(); // 使用HashMap来存储参数

	/**
	 * 存放参数
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public synchronized Object set(String key, Object value) {
		params.put(key, value);
		// Returns the value just stored, so a call can be used inline as an expression.
		return value;
	}

	/**
	 * 获得参数
	 * 
	 * @param key
	 * @return
	 */
	public Object get(String key) {
		return params.get(key);
	}

	public int getInt(String key) {
		// The cast runs before the emptiness check, so a non-Integer value throws
		// ClassCastException.
		Integer result = (Integer) params.get(key);
		// Returns the stored Integer only when ValidateKit.isNotEmpty accepts it, otherwise 0.
		return ValidateKit.isNotEmpty(result) ? result : 0;
	}

	public Date getDate(String key) {
		// A missing key yields null, and a value of another type throws ClassCastException; the
		// same holds for getDouble and getString.
		return (Date) params.get(key);
	}

	public Double getDouble(String key) {
		return (Double) params.get(key);
	}

	public String getString(String key) {
		return (String) params.get(key);
	}

	public static void main(String[] args) throws Exception {

		Context context = new Context();
		// The int 1 is autoboxed to Integer, so getInt casts it back and prints 1.
		context.set("age", 1);
		System.out.print(context.getInt("age"));
	}
}

/*
 * Contract for entries that expose a key string, an Integer time and a class.
 */
package com.fenbezo.framework.support.codis.utils;

public interface IKeyEnum {
	
	public String getKey();
	
	public Integer getTime();
	
	public Class clazz();

}

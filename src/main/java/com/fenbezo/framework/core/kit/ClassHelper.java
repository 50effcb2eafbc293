package com.fenbezo.framework.core.kit;

import java.util.ArrayList;
import java.util.List;

public class ClassHelper {

	/**
	 * 递归遍历获取类的所有父类
	 */
	public static List<Class<?>> findAllSuperClass(Class<?> clazz){
		List<Class<?>> classList = new ArrayList<Class<?>>();
		Class<?> superClass = clazz.getSuperclass();
		// Added before the null check, so the list always ends with null.
		classList.add(superClass);
		if(superClass != null) {
			classList.addAll(findAllSuperClass(superClass));
		}

		return classList;
	}
}

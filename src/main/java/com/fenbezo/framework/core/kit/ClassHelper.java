/*
 * Lists every superclass of a class by recursion, nearest first.
 */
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
		// getSuperclass returns null for Object, interfaces, primitives and void, which ends the
		// recursion; for Integer the result is [Number, Object].
		if(superClass != null) {
			classList.add(superClass);
			classList.addAll(findAllSuperClass(superClass));
		}

		return classList;
	}
}

package com.fenbezo.framework.core.kit;

/**
 * 反射处理: F holds an instance; no member is called yet.
 */
public class ReflectKit {
}

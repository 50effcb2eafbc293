package com.fenbezo.framework.core.kit;

/**
 * escape 处理: F holds an instance; no member is called yet.
 */
public class EscapeKit {
}

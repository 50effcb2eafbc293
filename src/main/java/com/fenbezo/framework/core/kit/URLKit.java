package com.fenbezo.framework.core.kit;

/**
 * URL处理: F holds an instance; no member is called yet.
 */
public class URLKit {
}

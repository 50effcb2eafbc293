package com.fenbezo.framework.core.kit;

/**
 * 校验签: F holds an instance; no member is called yet.
 */
public class SignKit {
}

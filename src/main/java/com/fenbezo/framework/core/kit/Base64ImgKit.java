package com.fenbezo.framework.core.kit;

/**
 * Base64 图片: F holds an instance; no member is called yet.
 */
public class Base64ImgKit {
}

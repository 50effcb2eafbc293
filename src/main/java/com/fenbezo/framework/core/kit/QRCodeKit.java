package com.fenbezo.framework.core.kit;

/**
 * 二维码: F holds an instance; no member is called yet.
 */
public class QRCodeKit {
}

package com.fenbezo.framework.core.encrypt.base64;

/**
 * This exception is thrown whenever the decoder encounters a datastream which
 * has been corrupted or was not encoded in the first place.
 *
 */

public class CEFormatException extends java.io.IOException {
    /**
     * Creates a CEFormatException with the given message.
     */
    public CEFormatException(String s) { super(s); }
};

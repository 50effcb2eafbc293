package com.fenbezo.framework.core.encrypt.base64;

/**
 * <P>This exception is thrown whenever the character stream encountered is no
 * longer useful to the CEFilters. This could happen for example if
 * the student tries to decode something that wasn't encoded.</P>
 *
 */

public class CEStreamExhausted extends java.io.IOException {
};

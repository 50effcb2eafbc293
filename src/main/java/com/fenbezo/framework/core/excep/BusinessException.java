/*
 * Checked exception holding only a message, used for business-logic errors.
 */
package com.fenbezo.framework.core.excep;

//业务逻辑错误
public class BusinessException extends Exception {

    public BusinessException(String msg){
        super(msg);
    }
}

/*
 * Unchecked exception with two separate sets of detail fields: a string success code filled by the
 * first four constructors, and errno, errmsg, canRetry and data filled only by the four-argument
 * constructor. Whichever constructor runs, the message passed to the superclass is what getMessage
 * returns, and the other set keeps its defaults.
 */
package com.fenbezo.framework.core.excep;

import com.fenbezo.framework.core.Const;

//业务逻辑错误
public class MsgBusinessException extends RuntimeException {
    /**
     * 是否提示成功
     */
    private String success = "";

    public String getSuccess() {
        return success;
    }
    public void setSuccess(String success) {
        this.success = success;
    }
    /**
     * Uses Const.ReturnMsgCode_Error as the code and an empty message.
     */
    public MsgBusinessException() {
        this(Const.ReturnMsgCode_Error, "");
    }
    public MsgBusinessException(String msg){
        this(Const.ReturnMsgCode_Error, msg);
    }
    /**
     * Stores the numeric code as its decimal string, so 500 becomes "500".
     */
    public MsgBusinessException(int success, String msg) {
        this("" + success, msg);
    }
    public MsgBusinessException(String success, String msg) {
        super(msg);
        this.success = success;
    }

    /**
     * These stay at zero, null and false unless the four-argument constructor or a setter fills
     * them; being public, they can also be changed directly.
     */
    public int errno;
    public String errmsg;
    public boolean canRetry;
    public String data;

    /**
     * Here success keeps its initial empty string, and errmsg repeats the exception message.
     */
    public MsgBusinessException(int errno, String errmsg, boolean canRetry, String data) {
        super(errmsg);
        this.errno = errno;
        this.errmsg = errmsg;
        this.canRetry = canRetry;
        this.data = data;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public boolean isCanRetry() {
        return canRetry;
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

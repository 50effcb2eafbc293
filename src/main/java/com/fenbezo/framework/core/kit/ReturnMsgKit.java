/*
 * Builds the map a service returns, holding a code, a message and a data entry. Success maps carry
 * the success code with the caller's data; error maps carry the error code, a message and an empty
 * string as data.
 */
package com.fenbezo.framework.core.kit;

import com.fenbezo.framework.core.Const;
import com.fenbezo.framework.core.F;
import com.fenbezo.framework.core.excep.MsgBusinessException;

import java.util.Map;

/**
 * 封装service的返回值
 * 1.成功时返回data
 * 2.返回错误信息
 */
public class ReturnMsgKit{
	/**
	 * 成功时返回
	 * @param msg
	 * @param data
	 * @return
	 */
	public Map successJson(String msg,Object data){

		return F.transKit.asMap("code",Const.ReturnMsgCode_Success,"msg",msg,"data",data);
	}

	public Map successJson(Object data){

		// The message is an empty string.
		return successJson("",data);
	}

	/**
     * 返回错误信息
     * @param msg
     * @return
     */
	public Map errorJson(String msg){
		return F.transKit.asMap("code", Const.ReturnMsgCode_Error, "msg", msg, "data", "");
	}
	
	/**
     * 返回默认错误信息
     * @param e
     * @return
     */
	public Map errorJson(Exception e) {
		// The exception is not read; every such error gets the same fixed message.
		return errorJson("很抱歉！操作失败，请检查网络是否通畅！");
	}
	
	/**
	 * Chosen over the Exception overload when the argument's static type is MsgBusinessException,
	 * so its own message reaches the caller.
	 */
	public Map errorJson(MsgBusinessException e){		
		return errorJson(e.getMessage());
	}
	
}

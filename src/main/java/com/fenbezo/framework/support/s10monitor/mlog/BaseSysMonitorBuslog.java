/*
 * Gives a JFinal ActiveRecord model typed accessors for a monitor business-log record, with one
 * set, get and check method per attribute. Each setter and getter reads or writes the model's
 * attributes under the same string key, so renaming a key on one side only breaks the pair. Each
 * check method takes the caption to use in the error message and throws MsgBusinessException when
 * a string value is longer than its limit. The Long and Date check methods do nothing. The
 * self-type M lets Model's methods work with the concrete subclass.
 */
package com.fenbezo.framework.support.s10monitor.mlog;

import com.fenbezo.framework.core.excep.MsgBusinessException;
import com.fenbezo.framework.core.kit.ValidateKit;
import com.jfinal.plugin.activerecord.IBean;
import com.jfinal.plugin.activerecord.Model;

import java.util.Date;

/**
 * Model is Serializable, so this silences the warning about a missing serialVersionUID.
 */
@SuppressWarnings("serial")
public abstract class BaseSysMonitorBuslog<M extends BaseSysMonitorBuslog<M>> extends Model<M> implements IBean {

	public void setSeq_id(Long seq_id) {
		set("seq_id", seq_id);
	}
	
	/**
	 * seq_id is the primary-key name that MonitorListener passes to addMapping.
	 */
	public Long getSeq_id() {
		return getLong("seq_id");
	}
	
	public void checkSeq_id(String attrName) {
		
	}
	
	public void setSys_code(String sys_code) {
		set("sys_code", sys_code);
	}
	
	public String getSys_code() {
		return getStr("sys_code");
	}
	
	public void checkSys_code(String attrName) {
		// The length test runs only when ValidateKit.isNotEmpty accepts the value. A 33-character
		// sys_code throws with the given caption, while exactly 32 characters passes, because the
		// test is strictly greater than.
		if (ValidateKit.isNotEmpty(getStr("sys_code"))&&(getStr("sys_code").length()>32)) {
			throw new MsgBusinessException(attrName+"长度大于32位");
		}
	}
	
	public void setSub_sys_code(String sub_sys_code) {
		set("sub_sys_code", sub_sys_code);
	}
	
	public String getSub_sys_code() {
		return getStr("sub_sys_code");
	}
	
	public void checkSub_sys_code(String attrName) {
		// Same rule with a limit of 10: an 11-character sub_sys_code throws and 10 characters
		// pass.
		if (ValidateKit.isNotEmpty(getStr("sub_sys_code"))&&(getStr("sub_sys_code").length()>10)) {
			throw new MsgBusinessException(attrName+"长度大于10位");
		}
	}
	
	public void setUser_id(String user_id) {
		set("user_id", user_id);
	}
	
	public String getUser_id() {
		return getStr("user_id");
	}
	
	public void checkUser_id(String attrName) {
		if (ValidateKit.isNotEmpty(getStr("user_id"))&&(getStr("user_id").length()>32)) {
			throw new MsgBusinessException(attrName+"长度大于32位");
		}
	}
	
	public void setBus_id(String bus_id) {
		set("bus_id", bus_id);
	}
	
	public String getBus_id() {
		return getStr("bus_id");
	}
	
	public void checkBus_id(String attrName) {
		// bus_id allows up to 50 characters; 51 throws.
		if (ValidateKit.isNotEmpty(getStr("bus_id"))&&(getStr("bus_id").length()>50)) {
			throw new MsgBusinessException(attrName+"长度大于50位");
		}
	}
	
	public void setBus_path(String bus_path) {
		set("bus_path", bus_path);
	}
	
	public String getBus_path() {
		return getStr("bus_path");
	}
	
	public void checkBus_path(String attrName) {
		// bus_path and bus_target share the 300-character limit.
		if (ValidateKit.isNotEmpty(getStr("bus_path"))&&(getStr("bus_path").length()>300)) {
			throw new MsgBusinessException(attrName+"长度大于300位");
		}
	}
	
	public void setBus_method(String bus_method) {
		set("bus_method", bus_method);
	}
	
	public String getBus_method() {
		return getStr("bus_method");
	}
	
	public void checkBus_method(String attrName) {
		if (ValidateKit.isNotEmpty(getStr("bus_method"))&&(getStr("bus_method").length()>100)) {
			throw new MsgBusinessException(attrName+"长度大于100位");
		}
	}
	
	public void setBus_target(String bus_target) {
		set("bus_target", bus_target);
	}
	
	public String getBus_target() {
		return getStr("bus_target");
	}
	
	public void checkBus_target(String attrName) {
		if (ValidateKit.isNotEmpty(getStr("bus_target"))&&(getStr("bus_target").length()>300)) {
			throw new MsgBusinessException(attrName+"长度大于300位");
		}
	}
	
	public void setBus_content(String bus_content) {
		set("bus_content", bus_content);
	}
	
	public String getBus_content() {
		return getStr("bus_content");
	}
	
	public void checkBus_content(String attrName) {
		// length() counts UTF-16 code units, so a character outside the Basic Multilingual Plane
		// counts twice toward the 500 limit.
		if (ValidateKit.isNotEmpty(getStr("bus_content"))&&(getStr("bus_content").length()>500)) {
			throw new MsgBusinessException(attrName+"长度大于500位");
		}
	}
	
	public void setStarttime(Date starttime) {
		set("starttime", starttime);
	}
	
	public Date getStarttime() {
		// The cast needs a java.util.Date or a subclass such as java.sql.Timestamp in the
		// attribute; any other type throws ClassCastException here.
		return (Date)get("starttime");
	}
	
	public void checkStarttime(String attrName) {
		
	}
	
	public void setEndtime(Date endtime) {
		set("endtime", endtime);
	}
	
	public Date getEndtime() {
		return (Date)get("endtime");
	}
	
	public void checkEndtime(String attrName) {
		
	}
	
	public void setProtocol(String protocol) {
		set("protocol", protocol);
	}
	
	public String getProtocol() {
		return getStr("protocol");
	}
	
	public void checkProtocol(String attrName) {
		// protocol, user_id, client_type, clientip, createuser and modifyuser all share sys_code's
		// 32-character limit.
		if (ValidateKit.isNotEmpty(getStr("protocol"))&&(getStr("protocol").length()>32)) {
			throw new MsgBusinessException(attrName+"长度大于32位");
		}
	}
	
	public void setUseragent(String useragent) {
		set("useragent", useragent);
	}
	
	public String getUseragent() {
		return getStr("useragent");
	}
	
	public void checkUseragent(String attrName) {
		// useragent and url allow 1000 characters.
		if (ValidateKit.isNotEmpty(getStr("useragent"))&&(getStr("useragent").length()>1000)) {
			throw new MsgBusinessException(attrName+"长度大于1000位");
		}
	}
	
	public void setClient_type(String client_type) {
		set("client_type", client_type);
	}
	
	public String getClient_type() {
		return getStr("client_type");
	}
	
	public void checkClient_type(String attrName) {
		if (ValidateKit.isNotEmpty(getStr("client_type"))&&(getStr("client_type").length()>32)) {
			throw new MsgBusinessException(attrName+"长度大于32位");
		}
	}
	
	public void setClientip(String clientip) {
		set("clientip", clientip);
	}
	
	public String getClientip() {
		return getStr("clientip");
	}
	
	public void checkClientip(String attrName) {
		if (ValidateKit.isNotEmpty(getStr("clientip"))&&(getStr("clientip").length()>32)) {
			throw new MsgBusinessException(attrName+"长度大于32位");
		}
	}
	
	public void setUrl(String url) {
		set("url", url);
	}
	
	public String getUrl() {
		return getStr("url");
	}
	
	public void checkUrl(String attrName) {
		if (ValidateKit.isNotEmpty(getStr("url"))&&(getStr("url").length()>1000)) {
			throw new MsgBusinessException(attrName+"长度大于1000位");
		}
	}
	
	public void setQuerystring(String querystring) {
		set("querystring", querystring);
	}
	
	public String getQuerystring() {
		return getStr("querystring");
	}
	
	public void checkQuerystring(String attrName) {
		// querystring has the largest limit in the class, 4000 characters.
		if (ValidateKit.isNotEmpty(getStr("querystring"))&&(getStr("querystring").length()>4000)) {
			throw new MsgBusinessException(attrName+"长度大于4000位");
		}
	}
	
	public void setLogtime(Date logtime) {
		set("logtime", logtime);
	}
	
	public Date getLogtime() {
		// logtime, createdate and modifydate use the same Date cast as starttime.
		return (Date)get("logtime");
	}
	
	public void checkLogtime(String attrName) {
		
	}
	
	public void setCreateuser(String createuser) {
		set("createuser", createuser);
	}
	
	public String getCreateuser() {
		return getStr("createuser");
	}
	
	public void checkCreateuser(String attrName) {
		if (ValidateKit.isNotEmpty(getStr("createuser"))&&(getStr("createuser").length()>32)) {
			throw new MsgBusinessException(attrName+"长度大于32位");
		}
	}
	
	public void setCreatedate(Date createdate) {
		set("createdate", createdate);
	}
	
	public Date getCreatedate() {
		return (Date)get("createdate");
	}
	
	public void checkCreatedate(String attrName) {
		
	}
	
	public void setModifyuser(String modifyuser) {
		set("modifyuser", modifyuser);
	}
	
	public String getModifyuser() {
		return getStr("modifyuser");
	}
	
	public void checkModifyuser(String attrName) {
		if (ValidateKit.isNotEmpty(getStr("modifyuser"))&&(getStr("modifyuser").length()>32)) {
			throw new MsgBusinessException(attrName+"长度大于32位");
		}
	}
	
	public void setModifydate(Date modifydate) {
		set("modifydate", modifydate);
	}
	
	public Date getModifydate() {
		return (Date)get("modifydate");
	}
	
	public void checkModifydate(String attrName) {
		
	}
	
	public void setIscomplete(String iscomplete) {
		set("iscomplete", iscomplete);
	}
	
	public String getIscomplete() {
		return getStr("iscomplete");
	}
	
	public void checkIscomplete(String attrName) {
		// iscomplete is limited to one character, so any value of two or more characters throws.
		if (ValidateKit.isNotEmpty(getStr("iscomplete"))&&(getStr("iscomplete").length()>1)) {
			throw new MsgBusinessException(attrName+"长度大于1位");
		}
	}
	
}

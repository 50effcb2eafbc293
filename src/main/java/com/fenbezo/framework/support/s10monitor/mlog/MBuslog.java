/*
 * One request's log record. It can be written as JSON by MlogManager.dumpLog or saved by
 * SysMonitorBuslog.saveMLog. saveMLog copies each field into a column by hand, so a field added
 * here must be added there too.
 */
package com.fenbezo.framework.support.s10monitor.mlog;

import java.util.Date;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * One request's log, with the fields of sys_monitor_buslog. The web app's MBusLogLoader creates
 * it and fills the business fields; init takes the request's own.
 */
public class MBuslog {
	/**
	 * The fields from sysCode to busContent are left to the loader; DemoLogLoader sets sysCode,
	 * userId and busPath.
	 */
	private String sysCode;
	private String subSysCode;
	private String userId;
	private String busId;
	private String busPath;
	private String busMethod;
	private String busTarget;
	private String busContent;
	private Date startTime;
	/**
	 * init never sets endTime; it stays null until the caller sets it.
	 */
	private Date endTime;
	private String protocol;
	private String useragent;
	/**
	 * init does not set clientType either.
	 */
	private String clientType;
	private String clientip;
	private String url;
	private String querystring;

	/**
	 * Stamps startTime now and takes protocol, the client's address and, for an HTTP request, its
	 * URL, query string and User-Agent.
	 */
	public void init(ServletRequest request) {
		// Calling init after the loader overwrites any startTime, protocol and clientip the loader
		// set.
		setStartTime(new Date());
		setProtocol(request.getProtocol());
		// Behind a proxy, getRemoteAddr gives the proxy's address.
		setClientip(request.getRemoteAddr());
		if (request instanceof HttpServletRequest) {
			HttpServletRequest http = (HttpServletRequest) request;
			// The URL is rebuilt without its query, which goes separately into querystring. The
			// URL, querystring and User-Agent fields stay null for a non-HTTP request.
			setUrl(http.getRequestURL().toString());
			// null when the URL has no query.
			setQuerystring(http.getQueryString());
			// null when the header is absent.
			setUseragent(http.getHeader("User-Agent"));
		}
	}

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

	public String getSubSysCode() {
		return subSysCode;
	}

	public void setSubSysCode(String subSysCode) {
		this.subSysCode = subSysCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBusId() {
		return busId;
	}

	public void setBusId(String busId) {
		this.busId = busId;
	}

	public String getBusPath() {
		return busPath;
	}

	public void setBusPath(String busPath) {
		this.busPath = busPath;
	}

	public String getBusMethod() {
		return busMethod;
	}

	public void setBusMethod(String busMethod) {
		this.busMethod = busMethod;
	}

	public String getBusTarget() {
		return busTarget;
	}

	public void setBusTarget(String busTarget) {
		this.busTarget = busTarget;
	}

	public String getBusContent() {
		return busContent;
	}

	public void setBusContent(String busContent) {
		this.busContent = busContent;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getUseragent() {
		return useragent;
	}

	public void setUseragent(String useragent) {
		this.useragent = useragent;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getClientip() {
		return clientip;
	}

	public void setClientip(String clientip) {
		this.clientip = clientip;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getQuerystring() {
		return querystring;
	}

	public void setQuerystring(String querystring) {
		this.querystring = querystring;
	}
}

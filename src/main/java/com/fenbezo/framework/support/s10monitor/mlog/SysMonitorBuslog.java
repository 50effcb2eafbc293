/*
 * Row model of sys_monitor_buslog; saveMLog turns an MBuslog into a new row.
 */
package com.fenbezo.framework.support.s10monitor.mlog;

import java.util.Date;

/**
 * The sys_monitor_buslog record.
 */
@SuppressWarnings("serial")
public class SysMonitorBuslog extends BaseSysMonitorBuslog<SysMonitorBuslog> {

	/**
	 * A shared instance for calling methods such as saveMLog; saveMLog never stores data in it.
	 */
	public static final SysMonitorBuslog dao = new SysMonitorBuslog();

	/**
	 * Saves a new record with the log's fields, logtime now.
	 */
	public boolean saveMLog(MBuslog blog) {
		// A new record is made on each call, so concurrent saves through dao share nothing.
		SysMonitorBuslog r = new SysMonitorBuslog();
		r.setSys_code(blog.getSysCode());
		r.setSub_sys_code(blog.getSubSysCode());
		r.setUser_id(blog.getUserId());
		r.setBus_id(blog.getBusId());
		r.setBus_path(blog.getBusPath());
		r.setBus_method(blog.getBusMethod());
		r.setBus_target(blog.getBusTarget());
		r.setBus_content(blog.getBusContent());
		r.setStarttime(blog.getStartTime());
		r.setEndtime(blog.getEndTime());
		r.setProtocol(blog.getProtocol());
		r.setUseragent(blog.getUseragent());
		r.setClient_type(blog.getClientType());
		r.setClientip(blog.getClientip());
		r.setUrl(blog.getUrl());
		r.setQuerystring(blog.getQuerystring());
		// logtime marks when the row is saved, separate from the request's start and end times.
		r.setLogtime(new Date());
		return r.save();
	}
}

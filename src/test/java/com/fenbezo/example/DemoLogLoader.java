/*
 * Builds each request's log with the system code "demo", the user parameter as userId and the
 * request URI as busPath.
 */
package com.fenbezo.example;

import com.fenbezo.framework.support.s10monitor.mlog.MBusLogLoader;
import com.fenbezo.framework.support.s10monitor.mlog.MBuslog;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/** The app's own log loader: fills the business fields of each request's log. */
public class DemoLogLoader extends MBusLogLoader {
	@Override
	public MBuslog load(ServletRequest request) {
		MBuslog blog = new MBuslog();
		blog.setSysCode("demo");
		blog.setUserId(request.getParameter("user"));
		// Assumes an HTTP request; any other kind of request fails this cast.
		blog.setBusPath(((HttpServletRequest) request).getRequestURI());
		return blog;
	}
}

/*
 * Renders in two passes. The view merges into a string with the request's attributes, and that
 * string goes into the context as screen_content. The layout then merges with the same context
 * straight into the response. One engine serves all renders.
 */
package com.fenbezo.framework.support.jfinal;

import com.jfinal.kit.PathKit;
import com.jfinal.render.Render;
import com.jfinal.render.RenderException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * Renders the view, a Velocity template under the web root, with the request's attributes, then
 * places its output as $screen_content into layout/default.vm.
 */
public class VelocityLayoutRender extends Render {

	private static final String LAYOUT = "layout/default.vm";
	private static VelocityEngine engine;

	public VelocityLayoutRender(String view) {
		this.view = view;
	}

	/**
	 * Built once under the lock on first use; its loader path and encodings keep the values they
	 * had then.
	 */
	private static synchronized VelocityEngine getEngine() {
		if (engine == null) {
			Properties p = new Properties();
			p.setProperty("file.resource.loader.path", PathKit.getWebRootPath());
			p.setProperty("input.encoding", getEncoding());
			p.setProperty("output.encoding", getEncoding());
			VelocityEngine ve = new VelocityEngine();
			ve.init(p);
			engine = ve;
		}
		return engine;
	}

	@Override
	public void render() {
		VelocityContext context = new VelocityContext();
		for (Enumeration<String> names = request.getAttributeNames(); names.hasMoreElements();) {
			String name = names.nextElement();
			context.put(name, request.getAttribute(name));
		}
		try {
			StringWriter screen = new StringWriter();
			getEngine().mergeTemplate(view, getEncoding(), context, screen);
			// The view must merge first because the layout reads screen_content; any attribute
			// with that name is overwritten.
			context.put("screen_content", screen.toString());
			// Set before getWriter so that the writer uses this charset.
			response.setContentType("text/html; charset=" + getEncoding());
			PrintWriter writer = response.getWriter();
			getEngine().mergeTemplate(LAYOUT, getEncoding(), context, writer);
			writer.flush();
		} catch (Exception e) {
			throw new RenderException(e);
		}
	}
}

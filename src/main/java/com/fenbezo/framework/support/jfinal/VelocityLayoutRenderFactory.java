package com.fenbezo.framework.support.jfinal;

import com.jfinal.render.Render;
import com.jfinal.render.RenderFactory;

/**
 * Every view is rendered by VelocityLayoutRender, and view files use .vm.
 */
public class VelocityLayoutRenderFactory extends RenderFactory {

	@Override
	public Render getRender(String view) {
		return new VelocityLayoutRender(view);
	}
	
	@Override
	public String getViewExtension() {
		return ".vm";
	}
	
}

/*
 * Lets JFinal render each view through VelocityLayoutRender, with .vm as the view extension.
 */
package com.fenbezo.framework.support.jfinal;

import com.jfinal.render.IMainRenderFactory;
import com.jfinal.render.Render;

public class VelocityLayoutRenderFactory implements IMainRenderFactory {

	@Override
	public Render getRender(String view) {
		return new VelocityLayoutRender(view);
	}
	
	@Override
	public String getViewExtension() {
		return ".vm";
	}
	
}

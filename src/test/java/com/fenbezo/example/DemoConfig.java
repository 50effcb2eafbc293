/*
 * Wires the example web app: the render factory and the route binding are set here, while plugins,
 * interceptors and handlers stay empty.
 */
package com.fenbezo.example;

import com.fenbezo.framework.support.jfinal.AutoBindRoutes;
import com.fenbezo.framework.support.jfinal.VelocityLayoutRenderFactory;
import com.jfinal.config.Constants;
import com.jfinal.config.Handlers;
import com.jfinal.config.Interceptors;
import com.jfinal.config.JFinalConfig;
import com.jfinal.config.Plugins;
import com.jfinal.config.Routes;

/** The example app's JFinal setup: Velocity layout views and routes bound from this package. */
public class DemoConfig extends JFinalConfig {
	@Override
	public void configConstant(Constants me) {
		me.setMainRenderFactory(new VelocityLayoutRenderFactory());
	}

	@Override
	public void configRoute(Routes me) {
		// The example controllers live under this package, so this prefix reaches HelloController
		// and ShopController.
		AutoBindRoutes.regist(me, "com.fenbezo.example");
	}

	/**
	 * These methods are empty but still required, because JFinalConfig declares them abstract.
	 */
	@Override
	public void configPlugin(Plugins me) {
	}

	@Override
	public void configInterceptor(Interceptors me) {
	}

	@Override
	public void configHandler(Handlers me) {
	}
}

/*
 * Registers with JFinal routes each class that ClassSearcher returns for Controller and the
 * filter. A class with ControllerBind uses that annotation's key and view path, and any other
 * class gets a key built from its class name.
 */
package com.fenbezo.framework.support.jfinal;

import com.jfinal.config.Routes;
import com.jfinal.core.Controller;
import com.jfinal.kit.StrKit;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoBindRoutes {

	private static final Logger log =  LoggerFactory.getLogger(AutoBindRoutes.class);

	public static void regist(Routes routes, String filter) {
		List<Class> classList = ClassSearcher.findClasses(Controller.class, filter);
		ControllerBind controllerBind = null;
		for (Class clazz : classList) {
			// getAnnotation also finds a ControllerBind declared on a superclass, because the
			// annotation is @Inherited.
			controllerBind = (ControllerBind) clazz.getAnnotation(ControllerBind.class);
			if (controllerBind == null) {
				routes.add(controllerKey(clazz), clazz);
				log.info("AutoBindRoutes.addController key=[" + controllerKey(clazz) + "]" + " class=[" + clazz + "]");
			} else {
				routes.add(controllerBind.key(), clazz, controllerBind.viewPath());
				log.info("AutoBindRoutes.addController key=[" + controllerBind.key() + "]" + " class=[" + clazz + "]");
			}
		}

	}

	private static String controllerKey(Class clazz) {
		// UserController becomes /userController and is then cut at the first "Controller", giving
		// /user. A name without it, such as Home, stays /home.
		String controllerKey = "/" + StrKit.firstCharToLowerCase(clazz.getSimpleName());
		if (controllerKey.indexOf("Controller") > -1) {
			controllerKey = controllerKey.substring(0, controllerKey.indexOf("Controller"));
		}
		return controllerKey;
	}

}

/*
 * Runtime annotation giving a controller class its route key and an optional view path.
 * AutoBindRoutes reads it, and subclasses inherit it.
 */
package com.fenbezo.framework.support.jfinal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface ControllerBind {

	public String key();

	public String viewPath() default "";

}

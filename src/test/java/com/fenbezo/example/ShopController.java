/*
 * Example action: shows the item parameter through item.vm.
 */
package com.fenbezo.example;

import com.fenbezo.framework.support.jfinal.ControllerBind;
import com.jfinal.core.Controller;

/** Bound by its annotation: /store, views under /views/shop. */
@ControllerBind(key = "/store", viewPath = "/views/shop")
public class ShopController extends Controller {
	public void index() {
		// There is no default, so a missing item leaves the attribute null.
		setAttr("item", getPara("item"));
		render("item.vm");
	}
}

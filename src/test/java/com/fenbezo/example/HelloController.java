/*
 * Example action: greets the name parameter, or "world" when it is missing, through hello.vm.
 */
package com.fenbezo.example;

/** Bound by its name: /hello, views under /hello. */
public class HelloController extends BaseController {
	public void index() {
		setAttr("name", getPara("name", "world"));
		render("hello.vm");
	}
}

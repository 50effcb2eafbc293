package com.fenbezo.example;

import com.jfinal.core.Controller;

/** Abstract: AutoBindRoutes leaves it out. */
public abstract class BaseController extends Controller {
}

/*
 * Subclasses build an MBuslog from a request in load. getInitInstance then calls init on it, so
 * load must not return null.
 */
package com.fenbezo.framework.support.s10monitor.mlog;

import javax.servlet.ServletRequest;

/**
 * @ClassName: MBusLogLoader
 * @Description: 日志收集者
 */
public abstract class MBusLogLoader {

    public abstract MBuslog load(ServletRequest request);

    public MBuslog getInitInstance(ServletRequest request) {
        MBuslog blog = load(request);
        blog.init(request);
        return blog;
    }
}

/*
 * Servlet filter that wraps each request in an MBuslog and hands it to a thread pool for storage.
 * init builds the loader named by the MBusLogLoader init parameter and sizes the pool from
 * monitor.properties. doFilter needs init to have run first, and destroy shuts the pool down.
 */
package com.fenbezo.framework.support.s10monitor.mlog;

import com.jfinal.kit.PropKit;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * @ClassName: MonitorFilter
 * @Description: Jfinal过滤器
 */
public class MonitorFilter implements Filter{


    /**
     * Set once by load during init and used by doFilter on every request.
     */
    private MBusLogLoader mBusLogLoader;
    /**
     * Static, so every instance of this filter shares one pool, and each init call replaces it.
     */
    private static ExecutorService executors;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        load(filterConfig.getInitParameter("MBusLogLoader"));
        String numSet = PropKit.use("monitor.properties").get("monitor.Thread.number");
        // A blank or missing monitor.Thread.number gives 5 threads and "8" gives 8. Non-numeric
        // text makes Integer.valueOf throw NumberFormatException, and init fails.
        int num = StringUtils.isBlank(numSet)?5:Integer.valueOf(numSet);
        executors = Executors.newFixedThreadPool(num);
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        // The log is built before the chain runs and queued after it, so its end time is the
        // request's end, also for a failing request.
        MLogTask task = new MLogTask(mBusLogLoader.getInitInstance(servletRequest));
        try {
            filterChain.doFilter(servletRequest,servletResponse);
        } finally {
            // Once destroy has shut the pool down, execute rejects new tasks with
            // RejectedExecutionException.
            executors.execute(task);
        }
    }

    @Override
    public void destroy() {
        // Queued log tasks still run, but no new ones are accepted.
        executors.shutdown();
    }

    protected void load(String configClass){
        if(null == configClass){
            throw new RuntimeException("Please set configClass parameter of JFinalFilter in web.xml");
        }
        Object temp = null;
        try {
            // The class needs a public no-argument constructor, and any reflection failure is
            // wrapped with the class name.
            temp = Class.forName(configClass).newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Can not create instance of class: " + configClass, e);
        }

        if(temp instanceof MBusLogLoader){
            this.mBusLogLoader = (MBusLogLoader) temp;
        }else {
            throw new RuntimeException("Can not create instance of class: " + configClass + ". Please check the config in web.xml");
        }
    }
}

/*
 * On web-app start, opens a small Druid pool from config.properties and binds sys_monitor_buslog
 * to SysMonitorBuslog. When monitor.LogType is File2DB, it also starts a timer running
 * MonitorTask. On stop it cancels the timer and closes the pool.
 */
package com.fenbezo.framework.support.s10monitor.mlog;

import com.fenbezo.framework.core.encrypt.AES;
import com.jfinal.kit.PropKit;
import com.jfinal.plugin.activerecord.ActiveRecordPlugin;
import com.jfinal.plugin.druid.DruidPlugin;

import java.util.Timer;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class MonitorListener implements ServletContextListener {
	
	
	/**
	 * Static and shared; used to decode the encoded database password.
	 */
	public static AES aes = AES.getInstance("YOUR_AES_KEY_16B");
	
	private Timer timer = null;
	private DruidPlugin dp = null;
	@Override
	public void contextDestroyed(ServletContextEvent servletContextEvent) {
		if (timer != null) {
			timer.cancel();
		}
		if (dp != null) {
			dp.stop();
		}
		
		System.out.println("销毁……"+this.getClass());
	}


	@Override
	public void contextInitialized(ServletContextEvent servletContextEvent) {


        dp = new DruidPlugin(PropKit.use("config.properties").get("public.db.url"),
        		PropKit.use("config.properties").get("public.db.username"),
        		aes.decode(PropKit.use("config.properties").get("public.db.password"))
        		);
        // Keeps 1 to 5 connections, checks every 60000 ms for connections idle 300000 ms, and
        // validates with select 1.
        dp.setInitialSize(1)
        .setMinIdle(1)
        .setMaxActive(5)
        .setTimeBetweenEvictionRunsMillis(60000)
        .setMinEvictableIdleTimeMillis(300000)
			.setValidationQuery("select 1")
			.setTestWhileIdle(true)
			.setTestOnBorrow(true)
			.setTestOnReturn(true)
			
		;
        ActiveRecordPlugin arp = new ActiveRecordPlugin(dp);
		arp.addMapping("sys_monitor_buslog", "seq_id", SysMonitorBuslog.class);

        // dp starts before arp, because ActiveRecord takes its connections from the pool.
        dp.start();
        arp.start();
		
				
		System.out.println("已启动……"+this.getClass());

		String logType = PropKit.use("monitor.properties").get("monitor.LogType");
		if ("File2DB".equals(logType)){
			timer = new Timer(true);
			// First run at once, then every 1*60*1000 = 60000 ms. The daemon timer never keeps the
			// JVM alive.
			timer.schedule(new MonitorTask(), 0, 1 * 60 * 1000);
		}


	}

	
	

}

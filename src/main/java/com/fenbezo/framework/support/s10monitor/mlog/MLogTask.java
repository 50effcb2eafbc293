package com.fenbezo.framework.support.s10monitor.mlog;

import com.jfinal.aop.Duang;
import com.jfinal.kit.PropKit;

import java.util.Date;

/**
 * @ClassName: MLogTask
 * @Description: 任务处理
 */
public class MLogTask implements Runnable {

    private MBuslog blog;
    private String logType = PropKit.use("monitor.properties").get("monitor.LogType");
    private IMlogService mlogService = Duang.duang(MlogService.class);

    public MLogTask(MBuslog blog) {
        this.blog = blog;
    }

    @Override
    public void run() {
        dumpLog();
    }

    private void dumpLog() {
        if (blog == null) {
            return;
        }
        // MonitorFilter queues the task once the request's chain has finished, so this is the
        // request's end time.
        blog.setEndTime(new Date());
        // Any LogType other than DB or File2DB stamps the end time and then discards the log.
        if ("DB".equals(logType)) {
            mlogService.addMBuslog(blog);
        } else if ("File2DB".equals(logType)) {
            MlogManager.dumpLog(blog);
        }

    }
}

/*
 * Saves each MBuslog through SysMonitorBuslog.dao.saveMLog for MLogTask and MonitorTask.
 */
package com.fenbezo.framework.support.s10monitor.mlog;

/**
 * @ClassName: MlogService
 * @Description: IMlogService实现
 */
public class MlogService implements IMlogService {
    @Override
    public void addMBuslog(MBuslog blog) {
        SysMonitorBuslog.dao.saveMLog(blog);
    }
}

package com.fenbezo.framework.support.s10monitor.mlog;

/**
 * @ClassName: IMlogService
 * @Description: 服务操作接口
 */
public interface IMlogService {
    
    /**
     * Called by MLogTask in DB mode and by MonitorTask when it imports log files.
     */
    void addMBuslog(MBuslog blog);
}

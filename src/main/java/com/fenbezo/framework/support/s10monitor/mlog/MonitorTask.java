/*
 * Timer job that moves log files into the database. It lists the files under monitor.LogPatch and
 * parses each line as JSON into an MBuslog. Each record is saved through MlogService, and a file
 * is deleted once all its lines are saved. The static isRunning flag makes a run that starts while
 * another is still working print a notice and return.
 */
package com.fenbezo.framework.support.s10monitor.mlog;

import com.fenbezo.framework.core.F;
import com.fenbezo.framework.core.kit.DateKit;
import com.fenbezo.framework.core.kit.JsonKit;
import com.fenbezo.framework.support.c11assistant.FileHelper;
import com.fenbezo.framework.support.c11assistant.MyFileReader;
import com.jfinal.aop.Duang;
import com.jfinal.kit.PropKit;

import java.io.FileNotFoundException;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

public class MonitorTask extends TimerTask {

    /**
     * Static, so it guards across every MonitorTask instance, not only the one the timer holds.
     */
    private static boolean isRunning = false;

    private IMlogService mlogService = Duang.duang(MlogService.class);

  @Override 
  public void run() { 

      if (!isRunning) {
          isRunning = true;
          try {
              System.out.println("开始执行指定任务" + DateKit.translate2Str(new Date(), DateKit.PATTERN_AllNOSKIP));

              String rootPath = PropKit.use("monitor.properties").get("monitor.LogPatch");

              List<String> files = FileHelper.listFile(rootPath, "mlog", false);

              for (int i = 0; i < files.size(); i++) {
                  String filePath = files.get(i);
                  List<String> fLines = null;
                  try {
                      fLines = new MyFileReader(filePath).readAllLines();
                  } catch (FileNotFoundException e) {
                      // The file stays for a later run.
                      e.printStackTrace();
                      continue;
                  }
                  try {
                      for (String s:fLines) {
                          MBuslog blog = JsonKit.parseObject(s,MBuslog.class);
                          System.out.println(files.get(i)+":  "+s);
                          mlogService.addMBuslog(blog);
                      }
                      // Deletion comes only after every line is saved. When a later line fails,
                      // the lines before it stay in the file and are read again on the next run.
                      FileHelper.deleteFile(filePath);
                  } catch (RuntimeException e) {
                      // A line that fails keeps its file for a later run; the next files go on.
                      e.printStackTrace();
                  }
              }

          } finally {
              // Cleared in finally, so an exception leaving the loop does not block later runs.
              isRunning = false;
          }
          System.out.println("执行指定任务结束" + DateKit.translate2Str(new Date(), DateKit.PATTERN_AllNOSKIP));
      }else{
          System.out.println("上一次任务执行还未结束" + DateKit.translate2Str(new Date(), DateKit.PATTERN_AllNOSKIP));
      }
  } 

  

  }

/*
 * Each dumpLog call gets a fresh file, named by the current millis and a random UUID, so
 * concurrent calls never share a file.
 */
package com.fenbezo.framework.support.s10monitor.mlog;

import com.fenbezo.framework.core.file.FileAppender;
import com.fenbezo.framework.core.kit.JsonKit;
import com.jfinal.kit.PropKit;

import java.io.File;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes each log as one JSON line into its own file under monitor.LogPatch. The file is written
 * as .tmp and renamed to .mlog once complete, so MonitorTask never imports half a file.
 */
public class MlogManager {
	private static final Logger log = LoggerFactory.getLogger(MlogManager.class);

	public static void dumpLog(MBuslog blog) {
		// Read from monitor.properties on every call.
		String rootPath = PropKit.use("monitor.properties").get("monitor.LogPatch");
		String name = new File(rootPath, System.currentTimeMillis() + "-" + UUID.randomUUID()).getPath();
		try {
			// true makes FileAppender start the file empty, as the fileAppender test case shows.
			FileAppender appender = new FileAppender(name + ".tmp", true);
			appender.write(JsonKit.parseJson(blog));
			appender.closeFile();
			if (!new File(name + ".tmp").renameTo(new File(name + ".mlog"))) {
				log.error("MlogManager: can not rename {}.tmp", name);
			}
		} catch (Exception e) {
			// Failures are only logged, so a dump never throws to its caller; a failed rename
			// leaves the .tmp file behind.
			log.error("MlogManager: can not write {}", name, e);
		}
	}
}

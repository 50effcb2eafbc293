/*
 * Runs JFinalDbKit's paging and commit against a real table filled once for the class. start
 * builds a Druid pool and an ActiveRecordPlugin registered as "paging", then creates paging_demo
 * with rows 1 to 25. stop drops the table and shuts the plugins in reverse order. The tests share
 * the table and pool, and each filters or counts so that another test's leftovers do not change
 * its result.
 */
package com.fenbezo.framework.core.kit;

import static org.junit.Assert.*;

import com.fenbezo.framework.support.s10monitor.mlog.MonitorListener;
import com.jfinal.kit.Prop;
import com.alibaba.druid.pool.DruidDataSource;
import com.jfinal.plugin.activerecord.ActiveRecordException;
import com.jfinal.plugin.activerecord.ActiveRecordPlugin;
import com.jfinal.plugin.activerecord.DbKit;
import com.jfinal.plugin.activerecord.DbPro;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.druid.DruidPlugin;

import java.sql.Connection;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Paging on the local MariaDB of config.properties (scripts/services.sh readies it). */
public class JFinalDbKitTest {
	private static DruidPlugin dp;
	private static ActiveRecordPlugin arp;
	private static DbPro db;

	@BeforeClass
	public static void start() {
		Prop config = StaticPropertiesKit.use("config.properties");
		dp = new DruidPlugin(config.get("public.db.url"), config.get("public.db.username"),
				MonitorListener.aes.decode(config.get("public.db.password")));
		arp = new ActiveRecordPlugin("paging", dp);
		dp.start();
		arp.start();
		db = DbPro.use("paging");
		db.update("DROP TABLE IF EXISTS paging_demo");
		db.update("CREATE TABLE paging_demo (id INT PRIMARY KEY, name VARCHAR(20))");
		for (int i = 1; i <= 25; i++) {
			db.update("INSERT INTO paging_demo (id, name) VALUES (?, ?)", i, "n" + i);
		}
	}

	@AfterClass
	public static void stop() {
		db.update("DROP TABLE IF EXISTS paging_demo");
		arp.stop();
		dp.stop();
	}

	@Test
	public void rownumCountsAcrossPages() {
		// 25 rows at 10 per page give 3 pages. rownum numbers rows across the whole result, not
		// per page.
		Pair<List<Record>, PageKit<Record>> first = JFinalDbKit.paginate(db, 1, 10, "select * from paging_demo where id <= ?", 25);
		assertEquals(10, first.getLeft().size());
		assertEquals(1L, first.getLeft().get(0).getLong("rownum").longValue());
		PageKit<Record> page = first.getRight();
		assertEquals(25, page.getTotal());
		assertEquals(3, page.getPageCount());

		Pair<List<Record>, PageKit<Record>> second = JFinalDbKit.paginate(db, 2, 10, "select * from paging_demo where id <= ?", 25);
		for (int i = 0; i < 10; i++) {
			assertEquals(11L + i, second.getLeft().get(i).getLong("rownum").longValue());
		}
		// Page 2 holds rows 11 to 20, so startNum and endNum are 11 and 20.
		assertEquals(11, second.getRight().getStartNum());
		assertEquals(20, second.getRight().getEndNum());

		Pair<List<Record>, PageKit<Record>> past = JFinalDbKit.paginate(db, 4, 10, "select * from paging_demo where id <= ?", 25);
		assertTrue(past.getLeft().isEmpty());
		// Asking for page 4 gives an empty list, and the page object reports the last page, 3.
		assertEquals(3, past.getRight().getCurPage());
	}

	@Test
	public void commitEndsTheThreadsTransaction() throws Exception {
		Connection conn = dp.getDataSource().getConnection();
		conn.setAutoCommit(false);
		// With an autocommit-off connection bound to the thread, db.update runs on it instead of
		// borrowing one from the pool.
		DbKit.getConfig("paging").setThreadLocalConnection(conn);
		try {
			db.update("INSERT INTO paging_demo (id, name) VALUES (?, ?)", 100, "tx");
			JFinalDbKit.commit("paging");
		} finally {
			DbKit.getConfig("paging").removeThreadLocalConnection();
			// The rollback comes after the commit, so it undoes nothing, and the later query on a
			// fresh connection sees the row. Row 100 stays in the table, which is why the paging
			// test filters on id <= 25.
			conn.rollback();
			conn.close();
		}
		assertEquals("tx", db.queryStr("SELECT name FROM paging_demo WHERE id = ?", 100));
	}

	@Test
	public void commitOutsideATransactionFailsAndGivesItsConnectionBack() {
		DruidDataSource pool = (DruidDataSource) dp.getDataSource();
		int active = pool.getActiveCount();
		for (int i = 0; i < 3; i++) {
			try {
				JFinalDbKit.commit("paging");
				fail("autocommit connections refuse commit");
			} catch (ActiveRecordException expected) {
			}
		}
		// Three failed commits leave the active count unchanged, so each borrowed connection went
		// back to the pool.
		assertEquals(active, pool.getActiveCount());
	}
}

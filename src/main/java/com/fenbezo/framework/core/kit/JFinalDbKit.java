/*
 * JFinal ActiveRecord helpers: one commits the current connection of a named datasource, the other
 * paginates a query with an added MySQL row-number column and returns the rows together with a
 * PageKit built from the page metadata.
 */
package com.fenbezo.framework.core.kit;

import com.jfinal.plugin.activerecord.ActiveRecordException;
import com.jfinal.plugin.activerecord.Config;
import com.jfinal.plugin.activerecord.DbKit;
import com.jfinal.plugin.activerecord.DbPro;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Record;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class JFinalDbKit {
	
	/**
	 * Commits the thread's transaction. A failed commit throws ActiveRecordException; a
	 * connection taken outside a transaction goes back to the pool.
	 */
	public static void commit(String dbName) {
		Config config = DbKit.getConfig(dbName);
		Connection conn = null;
		try {
			conn = config.getConnection();
			 conn.commit();
		} catch (SQLException e) {
			throw new ActiveRecordException(e);
		} finally {
			config.close(conn);
		}
	}
	
	
	/**
	 * 分页查询，结果中附加行号列rownum(使用MySQL用户变量)
	 */
	public static Pair<List<Record>, PageKit<Record>> paginate(DbPro dbPro, 
			int pageNumber, int pageSize, 
			String sql, Object... paras) {

		// The cross-joined (SELECT @rownum:=0) resets the counter on each run, and CONVERT(...,
		// signed) makes rownum an integer; numbering happens inside the wrapped query, before the
		// page limit that paginate applies to the outer select.
		String execSql = "select t1.*,CONVERT(@rownum:=@rownum+1,signed) as rownum from ("+sql+") t1,(SELECT @rownum:=0) temprow ";
		// Wrapping everything as ptable gives paginate a plain select and from split; paras fill
		// the placeholders of the caller's sql.
		Page<Record> resultPageList = dbPro.paginate(pageNumber, pageSize, "select ptable.* ", "from( "+execSql+" ) ptable", paras);
		// PageKit is built from the requested page number, JFinal's total row count and the page
		// size.
		PageKit<Record> page = new PageKit<Record>(pageNumber, resultPageList.getTotalRow(), pageSize);
		return  Pair.of(resultPageList.getList(), page);
	}
	
}

/*
 * Shares one JdbcTemplate over DBManager's pool across the batch tests, with helpers that return a
 * single int or decimal.
 */
package com.dratetia.bi.proc;

import com.dratetia.appraise.db.DBManager;

import java.math.BigDecimal;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The batch tests' own view of the database the procedures write, through the same JDBC settings.
 */
public abstract class BatchTestSupport {
	/**
	 * Created when the class loads, which is what first builds DBManager's pool.
	 */
	protected static final JdbcTemplate db = new JdbcTemplate(DBManager.getDataSource());

	protected static int n(String sql, Object... args) {
		// Spring throws unless the query yields exactly one row.
		return db.queryForObject(sql, Integer.class, args);
	}

	protected static BigDecimal dec(String sql, Object... args) {
		return db.queryForObject(sql, BigDecimal.class, args);
	}
}

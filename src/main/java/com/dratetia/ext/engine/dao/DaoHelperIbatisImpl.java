/*
 * Runs each plain-SQL call through the injected JdbcTemplate, first printing the SQL while
 * DaoUtils.showLogs is set. It also exposes an iBatis template built from the injected
 * SqlMapClient. Both setters must run before any query.
 */
package com.dratetia.ext.engine.dao;

import com.dratetia.ext.engine.util.DaoUtils;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.orm.ibatis.SqlMapClientTemplate;

import com.ibatis.sqlmap.client.SqlMapClient;

/**
 * Plain SQL through a JdbcTemplate, named statements through an iBatis SqlMapClient.
 */
public class DaoHelperIbatisImpl implements DaoHelper {
	private JdbcTemplate jdbcTemplate;
	private SqlMapClientTemplate sqlMapClientTemplate;

	/**
	 * Reads the flag on every call, so switching it takes effect at the next query.
	 */
	private void log(String sql) {
		if (DaoUtils.showLogs)
			System.out.println(sql);
	}

	public void execute(String sql) {
		log(sql);
		jdbcTemplate.execute(sql);
	}

	public Object execute(String sql, PreparedStatementCallback callback) {
		log(sql);
		return jdbcTemplate.execute(sql, callback);
	}

	public List queryForList(String sql) {
		log(sql);
		return jdbcTemplate.queryForList(sql);
	}

	public int queryForInt(String sql) {
		log(sql);
		// A SQL NULL result becomes 0; JdbcTemplate throws when the query does not return exactly
		// one row.
		Number n = jdbcTemplate.queryForObject(sql, Number.class);
		return n == null ? 0 : n.intValue();
	}

	public SqlMapClientTemplate getSqlMapClientTemplate() {
		return sqlMapClientTemplate;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * Builds a new template around each client it is given, replacing the previous one.
	 */
	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClientTemplate = new SqlMapClientTemplate(sqlMapClient);
	}
}

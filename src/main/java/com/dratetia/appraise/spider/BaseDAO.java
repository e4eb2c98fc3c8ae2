/*
 * Base class for database-backed jobs. init builds a DAO helper over the data source from
 * DBManager and opens one connection, and release hands that connection back to DBManager. Runner
 * calls init before the job and release after it.
 */
package com.dratetia.appraise.spider;

import com.dratetia.appraise.db.DBManager;
import com.dratetia.ext.engine.dao.DaoHelper;
import com.dratetia.ext.engine.dao.DaoHelperIbatisImpl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public abstract class BaseDAO {
	protected DaoHelper daoHelper;
	protected Connection conn;
	protected int siteId;

	public void init() {
		JdbcTemplate jdbc = new JdbcTemplate();
		DataSource ds = DBManager.getDataSource();
		jdbc.setDataSource(ds);
		DaoHelperIbatisImpl helper = new DaoHelperIbatisImpl();
		helper.setJdbcTemplate(jdbc);
		daoHelper = helper;

		try {
			// If getting the connection fails, the error is only printed: conn stays null and init
			// does not throw.
			conn = ds.getConnection();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void release() {
		DBManager.close(conn);
	}

	public String filterStopWord(String input, List<String> keyWord) {
		if (input == null || input.length() < 0)
			return input;
		// Chinese and ASCII commas, the ideographic full stop and '|' all become spaces.
		input = input.replaceAll("[，|。|、|,]", " ");
		// 关键字替换
		for (String key : keyWord)
			input = input.replaceAll(key, " ");
		return input;
	}
}

/*
 * Declares the data access handed to services: raw SQL, prepared-statement callbacks, list and int
 * queries, and the iBatis template.
 */
package com.dratetia.ext.engine.dao;

import java.util.List;

import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.orm.ibatis.SqlMapClientTemplate;

public interface DaoHelper {
	void execute(String sql);

	Object execute(String sql, PreparedStatementCallback callback);

	List queryForList(String sql);

	int queryForInt(String sql);

	SqlMapClientTemplate getSqlMapClientTemplate();
}

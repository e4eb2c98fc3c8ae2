/*
 * Builds an insert or an update from the column names in cols and looks each value up in the Map
 * under the same name. It then runs the statement through DaoHelper with a callback that binds the
 * values in order.
 */
package com.dratetia.ext.engine.service;

import com.dratetia.ext.engine.dao.DaoHelper;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;

/**
 * Writes the named columns of a row held in a Map, values bound as parameters.
 */
public class ServiceDBUtils {

	/**
	 * Example: cols {a, b} on table t gives insert into t(a, b) values(?, ?), binding dt.get(a)
	 * and then dt.get(b); a key missing from dt binds null, and an empty cols gives insert into
	 * t() values().
	 */
	public static void insert(Map dt, String table, String[] cols, DaoHelper daoHelper) {
		StringBuilder sql = new StringBuilder("insert into ").append(table).append("(");
		StringBuilder vals = new StringBuilder();
		Object[] params = new Object[cols.length];
		for (int i = 0; i < cols.length; i++) {
			sql.append(i > 0 ? ", " : "").append(cols[i]);
			vals.append(i > 0 ? ", ?" : "?");
			params[i] = dt.get(cols[i]);
		}
		sql.append(") values(").append(vals).append(")");
		daoHelper.execute(sql.toString(), bind(params));
	}

	/**
	 * Example: cols {a, b} with keyCol id gives update t set a = ?, b = ? where id = ?, so the
	 * key's value goes in the last slot, index cols.length.
	 */
	public static void update(Map dt, String table, String[] cols, String keyCol, DaoHelper daoHelper) {
		StringBuilder sql = new StringBuilder("update ").append(table).append(" set ");
		Object[] params = new Object[cols.length + 1];
		for (int i = 0; i < cols.length; i++) {
			sql.append(i > 0 ? ", " : "").append(cols[i]).append(" = ?");
			params[i] = dt.get(cols[i]);
		}
		sql.append(" where ").append(keyCol).append(" = ?");
		params[cols.length] = dt.get(keyCol);
		daoHelper.execute(sql.toString(), bind(params));
	}

	private static PreparedStatementCallback bind(final Object[] params) {
		return new PreparedStatementCallback() {
			public Object doInPreparedStatement(PreparedStatement ps) throws SQLException, DataAccessException {
				for (int i = 0; i < params.length; i++) {
					// JDBC parameter indexes start at 1, hence i + 1.
					ps.setObject(i + 1, params[i]);
				}
				// The update count comes back boxed through DaoHelper.execute, and insert and
				// update discard it.
				return ps.executeUpdate();
			}
		};
	}
}

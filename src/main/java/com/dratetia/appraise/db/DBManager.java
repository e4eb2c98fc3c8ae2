/*
 * Builds one MariaDB connection pool on first demand from the jdbc.url, jdbc.username and
 * jdbc.password keys of a classpath properties file, and keeps it for the life of the class.
 * Callers borrow connections from getDataSource and hand each back through close, which ignores
 * null and only prints close failures.
 */
package com.dratetia.appraise.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.mariadb.jdbc.MariaDbPoolDataSource;

/**
 * Hands out the pooled data source built from /jdbc.properties on the classpath.
 */
public class DBManager {
	/**
	 * Set once under the class lock and shared by every caller; stays null after a failed build,
	 * so the next call tries again.
	 */
	private static DataSource dataSource;

	public static synchronized DataSource getDataSource() {
		if (dataSource == null) {
			Properties p = new Properties();
			try {
				// A missing file gives a null stream, so load throws and the catch reports it as
				// unreadable.
				InputStream in = DBManager.class.getResourceAsStream("/jdbc.properties");
				p.load(in);
				in.close();
			} catch (Exception ex) {
				throw new RuntimeException("cannot read /jdbc.properties", ex);
			}
			try {
				// A URL the driver rejects throws SQLException here, and the pool is not kept.
				MariaDbPoolDataSource ds = new MariaDbPoolDataSource(p.getProperty("jdbc.url"));
				ds.setUser(p.getProperty("jdbc.username"));
				ds.setPassword(p.getProperty("jdbc.password"));
				dataSource = ds;
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			}
		}
		return dataSource;
	}

	public static void close(Connection conn) {
		if (conn == null)
			return;
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}

package com.dratetia.appraise.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Hands out the data source built from /jdbc.properties on the classpath.
 */
public class DBManager {
	private static DataSource dataSource;

	public static synchronized DataSource getDataSource() {
		if (dataSource == null) {
			Properties p = new Properties();
			try {
				InputStream in = DBManager.class.getResourceAsStream("/jdbc.properties");
				p.load(in);
				in.close();
			} catch (Exception ex) {
				throw new RuntimeException("cannot read /jdbc.properties", ex);
			}
			DriverManagerDataSource ds = new DriverManagerDataSource(p.getProperty("jdbc.url"),
					p.getProperty("jdbc.username"), p.getProperty("jdbc.password"));
			ds.setDriverClassName(p.getProperty("jdbc.driver"));
			dataSource = ds;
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

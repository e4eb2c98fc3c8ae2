/*
 * Writes a cube definition held as JSON into the OLAP metadata tables: one row in olap_table_meta
 * for the table, and rows in olap_table_col_meta for each dimension (col_type 1) and each measure
 * (col_type 2). json2db creates a new table row and then its columns, while jsonUpdateDB rewrites
 * an existing table identified by the JSON's tid. Both paths share getTableDateType, which picks
 * the table's date granularity from the dimension names. Both also delete a table's columns before
 * reinserting them, so repeated calls replace the columns rather than duplicate them.
 */
package com.dratetia.vdop.ser.report;

import com.dratetia.ext.engine.dao.DaoHelper;
import com.dratetia.ext.engine.service.ServiceDBUtils;
import com.dratetia.vdop.util.VDOPUtils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;

/**
 * 用于处理Json 到关系数据库
 * 
 */
public class CubeService {
	/**
	 * Cube definition read with the keys tname, tdesc, ds_id, tid and the arrays dim and kpi; each
	 * method reads it directly, so it must hold every key that method asks for.
	 */
	private JSONObject cubeJson;
	private DaoHelper daoHelper;

	public CubeService(JSONObject cubeJson, DaoHelper daoHelper) {
		this.cubeJson = cubeJson;
		this.daoHelper = daoHelper;
	}

	public void json2db() {
		insertTable();
		// The new table's tid is taken as the largest tid in olap_table_meta, so insertTable must
		// run first and the new row must carry the highest tid.
		int tid = daoHelper
				.queryForInt("select max(tid) from olap_table_meta");
		insertDim(tid);
		insertKpi(tid);
		updateDefCube(tid);

	}

	public void jsonUpdateDB() {
		// Updates the existing table row in place through the mapped statement, then replaces its
		// columns with the same steps json2db uses.
		int tid = cubeJson.getInt("tid");
		int dateType = getTableDateType();
		String dateCol = "";
		if (dateType == 1) {
			dateCol = "day_id";
		} else if (dateType == 2) {
			dateCol = "month_id";
		} else if (dateType == 3) {
			dateCol = "quarter";
		} else if (dateType == 4) {
			dateCol = "year";
		}

		Map m = new HashMap();
		m.put("desc", cubeJson.getString("tdesc"));
		m.put("tid", tid);
		m.put("ttype", dateType);
		m.put("dateCol", dateCol);
		daoHelper.getSqlMapClientTemplate().update("bi.report.cube.updateCube",
				m);
		insertDim(tid);
		insertKpi(tid);
		updateDefCube(tid);
	}

	private void updateDefCube(int tid) {
	}

	private void insertKpi(final int tid) {
		// Clearing this table's measure rows first makes the loop below a full replacement of the
		// kpi list.
		String delsql = "delete from olap_table_col_meta where tid = " + tid
				+ " and col_type = 2";
		daoHelper.execute(delsql);
		JSONArray array = cubeJson.getJSONArray("kpi");
		for (int i = 0; i < array.size(); i++) {
			final JSONObject kpi = array.getJSONObject(i);
			String dbName = VDOPUtils.getConstant("dbName");

			// On Oracle the rid column is added and its value from VDOPUtils.getSEQ is written
			// into the SQL text; other databases omit rid.
			String sql = "insert into olap_table_col_meta(tid, col_type, col_id, col_name, alias, ord, calc"
					+ ("oracle".equalsIgnoreCase(dbName) ? ",rid" : "")
					+ ") values(?,?,?,?,?,?,?"
					+ ("oracle".equalsIgnoreCase(dbName) ? ","
							+ VDOPUtils.getSEQ(VDOPUtils.getServletContext())
							: "") + ")";

			daoHelper.execute(sql, new PreparedStatementCallback() {
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					ps.setInt(1, tid);
					ps.setInt(2, kpi.getInt("col_type"));
					ps.setString(3, kpi.getString("col_id"));
					ps.setString(4, kpi.getString("col_name"));
					ps.setString(5, kpi.getString("alias"));
					ps.setInt(6, kpi.getInt("ord"));
					ps.setInt(7, kpi.getInt("jszb"));
					ps.executeUpdate();
					return null;
				}
			});
			// 计算字段
			int calc = kpi.getInt("calc");
			String upsql = "update olap_kpi_list set calc_kpi = " + calc
					+ " where rid = ?";
			daoHelper.execute(upsql, new PreparedStatementCallback() {
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					ps.setString(1, kpi.getString("col_id"));
					ps.executeUpdate();
					return null;
				}
			});
		}

	}

	private void insertDim(final int tid) {
		String delsql = "delete from olap_table_col_meta where tid = " + tid
				+ " and col_type = 1";
		daoHelper.execute(delsql);
		JSONArray array = cubeJson.getJSONArray("dim");
		for (int i = 0; i < array.size(); i++) {
			final JSONObject dim = array.getJSONObject(i);
			String dbName = VDOPUtils.getConstant("dbName");

			String sql = "insert into olap_table_col_meta(tid, col_type, col_id, col_name, alias, ord"
					+ ("oracle".equalsIgnoreCase(dbName) ? ",rid" : "")
					+ ") values(?,?,?,?,?,?"
					+ ("oracle".equalsIgnoreCase(dbName) ? ","
							+ VDOPUtils.getSEQ(VDOPUtils.getServletContext())
							: "") + ")";

			daoHelper.execute(sql, new PreparedStatementCallback() {
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					ps.setInt(1, tid);
					ps.setInt(2, dim.getInt("col_type"));
					ps.setString(3, dim.getString("col_id"));
					ps.setString(4, dim.getString("col_name"));
					ps.setString(5, dim.getString("alias"));
					ps.setInt(6, dim.getInt("ord"));
					ps.executeUpdate();
					return null;
				}
			});
		}

	}

	private void insertTable() {
		int dateType = getTableDateType();
		String dateCol = "";
		// Maps the granularity code to its date column: 1 gives day_id, 2 month_id, 3 quarter and
		// 4 year.
		if (dateType == 1) {
			dateCol = "day_id";
		} else if (dateType == 2) {
			dateCol = "month_id";
		} else if (dateType == 3) {
			dateCol = "quarter";
		} else if (dateType == 4) {
			dateCol = "year";
		}

		Map dt = new HashMap();
		dt.put("tname", cubeJson.getString("tname"));
		dt.put("tdesc", cubeJson.getString("tdesc"));
		dt.put("ds_id", cubeJson.getInt("ds_id"));
		dt.put("ttype", dateType);
		dt.put("dateCol", dateCol);
		String dbName = VDOPUtils.getConstant("dbName");// 取得数据库类型

		// mysql and sqlser leave tid to the database, oracle adds a tid from VDOPUtils.getSEQ, and
		// any other dbName inserts no table row.
		if ("mysql".equalsIgnoreCase(dbName)
				|| "sqlser".equalsIgnoreCase(dbName)) {
			String cols[] = new String[] { "tname", "tdesc", "ds_id", "ttype",

			"dateCol",

			};
			ServiceDBUtils.insert(dt, "olap_table_meta", cols, daoHelper);
		} else if ("oracle".equalsIgnoreCase(dbName)) {
			dt.put("tid", String.valueOf(VDOPUtils.getSEQ(VDOPUtils
					.getServletContext())));
			String cols[] = new String[] { "tname", "tdesc", "ds_id", "ttype",

			"dateCol",

			"tid"

			};
			ServiceDBUtils.insert(dt, "olap_table_meta", cols, daoHelper);
		}

	}

	public int getTableDateType() {
		// Keeps the finest granularity found: for dims named month, year and region, month gives
		// 2, year gives 4 and region is skipped, so 2 is returned; with no day, month, quarter or
		// year dimension the result stays 4.
		int target = 4;// 1=day ..4=year天最小年打
		JSONArray array = cubeJson.getJSONArray("dim");
		for (int i = 0; i < array.size(); i++) {
			int type = 0;
			JSONObject dim = array.getJSONObject(i);
			String dim_name = dim.getString("dim_name");
			if ("day".equalsIgnoreCase(dim_name)) {
				type = 1;
			} else if ("month".equalsIgnoreCase(dim_name)) {
				type = 2;
			} else if ("quarter".equalsIgnoreCase(dim_name)) {
				type = 3;
			} else if ("year".equalsIgnoreCase(dim_name)) {
				type = 4;
			} else {
				continue;
			}
			if (type < target) {
				target = type;
			}
		}
		return target;
	}

}

/*
 * Serves the KPI management screens: it lists KPI groups and KPIs as JSON, and it creates, updates
 * and deletes groups and KPIs. Request values reach the action two ways. Bound properties such as
 * groupId, kpiId, page and rows are passed as `this` to the SQL-map statements. Raw request
 * parameters are read through VDOPUtils.getAllParams for inserts and updates. A KPI lives in two
 * tables, the description row in sc_kpi_desc keyed by tkey and the list row in olap_kpi_list keyed
 * by rid. Save, update and delete always touch both. Insert SQL and id generation branch on the
 * configured dbName.
 */
package com.dratetia.vdop.web.report;

import com.dratetia.ext.engine.dao.DaoHelper;
import com.dratetia.ext.engine.service.ServiceDBUtils;
import com.dratetia.vdop.util.VDOPUtils;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;

public class KpiAction {

	/**
	 * Injected through setDaoHelper and needed by every action method; it supplies both the
	 * SqlMapClientTemplate for named statements and direct PreparedStatementCallback execution.
	 */
	private DaoHelper daoHelper;

	/**
	 * Comma-separated rid values when used by delKpi; the SQL-map statements also read it as a
	 * bean property because the action passes itself as the parameter object.
	 */
	private String kpiId;

	private String groupId;

	/**
	 * Comma-separated tkey values read by delKpi, matched to kpiId by position, so it must hold at
	 * least as many entries as kpiId.
	 */
	private String kpiDescKey;

	// 分页参数
	private Integer page;
	private Integer rows;

	@SuppressWarnings("unchecked")
	public String listGroup() throws IOException {
		List<Map<String, Object>> ls = daoHelper.getSqlMapClientTemplate()
				.queryForList("bi.report.kpi.listGroup");

		for (int i = 0; i < ls.size(); i++) {
			Map<String, Object> m = ls.get(i);
			m.put("iconCls", "icon-kpigroup");
			Map<String, Object> attributes = new HashMap<String, Object>();
			attributes.put("showmenu", true);
			attributes.put("type", "kpi");
			m.put("attributes", attributes);
		}
		String str = JSONArray.fromObject(ls).toString();
		VDOPUtils.getResponse().setContentType("text/html; charset=UTF-8");
		VDOPUtils.getResponse().getWriter().print(str);
		return null;
	}

	@SuppressWarnings("unchecked")
	public String listKpi() throws IOException {
		// Folds an empty groupId into null, so an empty parameter and a missing one reach both the
		// page query and the count query the same way.
		if (groupId == null || groupId.length() == 0) {
			groupId = null;
		}
		// Skip (page - 1) * rows rows and return at most rows; for example page 3 with rows 20
		// skips 40 and returns rows 41 to 60.
		List<Map<String, Object>> ls = daoHelper.getSqlMapClientTemplate()
				.queryForList("bi.report.kpi.listKpi", this,
						(page - 1) * rows, rows);
		// The total is counted with the same parameter object as the page query, so it reflects
		// the group filter rather than the page size.
		int cnt = (Integer) daoHelper.getSqlMapClientTemplate().queryForObject(
				"bi.report.kpi.listKpi-cnt", this);
		// Writes an object of the shape {total, rows}, which is what a paged grid expects.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("total", cnt);
		map.put("rows", ls);
		String str = JSONObject.fromObject(map).toString();
		VDOPUtils.getResponse().setContentType("text/html; charset=UTF-8");
		VDOPUtils.getResponse().getWriter().print(str);
		return null;
	}

	@SuppressWarnings("unchecked")
	public String listKpi2() throws IOException {
		List<Map<String, Object>> ls = daoHelper.getSqlMapClientTemplate()
				.queryForList("bi.report.kpi.listKpi", this);
		String str = JSONArray.fromObject(ls).toString();
		VDOPUtils.getResponse().setContentType("text/html; charset=UTF-8");
		VDOPUtils.getResponse().getWriter().print(str);
		return null;
	}

	public String saveGroup() throws IOException {
		// With mysql or sqlser the id column is left out of the insert; with oracle a sequence
		// value is put into the parameters and inserted as id. For any other dbName nothing is
		// inserted.
		Map<String, String> dt = VDOPUtils.getAllParams(VDOPUtils.getRequest());
		String dbName = VDOPUtils.getConstant("dbName");
		if ("mysql".equalsIgnoreCase(dbName)
				|| "sqlser".equalsIgnoreCase(dbName)) {
			String[] cols = { "name", "ord" };
			ServiceDBUtils.insert(dt, "olap_kpi_group", cols, daoHelper);
		} else if ("oracle".equalsIgnoreCase(dbName)) {
			dt.put("id",String.valueOf(VDOPUtils.getSEQ(VDOPUtils.getServletContext())));
			String[] cols = { "name", "ord", "id" };
			ServiceDBUtils.insert(dt, "olap_kpi_group", cols, daoHelper);
		}

		// Whatever was inserted, the response is the largest group id (the maxGroupid statement),
		// which with serial inserts is the new group's id; it is unboxed, so a null result throws.
		int id = (Integer) daoHelper.getSqlMapClientTemplate().queryForObject(
				"bi.report.kpi.maxGroupid");
		VDOPUtils.getResponse().setContentType("text/html; charset=UTF-8");
		VDOPUtils.getResponse().getWriter().print(id);
		return null;
	}

	/**
	 * Inserts the description row into sc_kpi_desc first, then the list row into olap_kpi_list;
	 * both read from the same request parameter map.
	 */
	public String saveKpi() {
		final Map<String, String> dt = VDOPUtils.getAllParams(VDOPUtils
				.getRequest());

		// The rate parameter must be present, since length() is called on it; an empty value is
		// stored as null rather than as an empty string.
		if (dt.get("rate").length() == 0) {
			dt.put("rate", null);
		}
		// 保存 指标 配置表
		String dbName = VDOPUtils.getConstant("dbName");
		// The id column is always 0. On oracle an extra rid column is added and filled with a
		// sequence value concatenated into the statement text, so the four placeholders bind
		// identically on every database.
		daoHelper.execute("insert into sc_kpi_desc(name, unit, name_Desc,id, tkey"
				+ ("oracle".equalsIgnoreCase(dbName) ? ",rid" : "")
				+ ") values(?,?,?,0,?"
				+ ("oracle".equalsIgnoreCase(dbName) ? ","
						+ VDOPUtils.getSEQ(VDOPUtils.getServletContext())
						: "") + ")", new PreparedStatementCallback() {
			@Override
			public Object doInPreparedStatement(PreparedStatement ps)
					throws SQLException, DataAccessException {
				ps.setString(1, dt.get("kpi_name"));
				ps.setString(2, dt.get("unit"));
				ps.setString(3, dt.get("name_desc"));
				ps.setString(4, dt.get("kpi_desc_key"));
				ps.executeUpdate();
				return null;
			}
		});

		// The same per-database split as saveGroup; on oracle the list row gets its own sequence
		// value as rid, separate from the one used for sc_kpi_desc.
		if ("mysql".equalsIgnoreCase(dbName)
				|| "sqlser".equalsIgnoreCase(dbName)) {
			String[] cols = { "kpi_name", "kpi_desc_key", "unit",
					"kpi_table_id", "fmt", "aggre", "rate", "calc_kpi" };
			ServiceDBUtils.insert(dt, "olap_kpi_list", cols, daoHelper);
		} else if ("oracle".equalsIgnoreCase(dbName)) {
			dt.put("rid", String.valueOf(VDOPUtils
					.getSEQ(VDOPUtils.getServletContext())));
			String[] cols = { "kpi_name", "kpi_desc_key", "unit",
					"kpi_table_id", "fmt", "aggre", "rate", "calc_kpi", "rid" };
			ServiceDBUtils.insert(dt, "olap_kpi_list", cols, daoHelper);
		}
		return null;
	}

	/**
	 * Loads one KPI using this action's bound properties as the statement parameters and writes it
	 * as a JSON object.
	 */
	public String getKpi() throws IOException {
		@SuppressWarnings("unchecked")
		Map<String, Object> m = (Map<String, Object>) daoHelper
				.getSqlMapClientTemplate().queryForObject("bi.report.kpi.getKpi", this);
		VDOPUtils.getResponse().setContentType("text/html; charset=UTF-8");
		VDOPUtils.getResponse().getWriter().print(JSONObject.fromObject(m));
		return null;
	}

	/**
	 * Keeps sc_kpi_desc in step with the edited KPI, inserting its description row if none exists
	 * for the tkey and updating it otherwise, and then updates the olap_kpi_list row named by the
	 * rid parameter.
	 */
	public String updateKpi() {
		@SuppressWarnings("unchecked")
		final Map<String, String> dt = VDOPUtils
				.getAllParams(VDOPUtils.getRequest());
		if (dt.get("rate").length() == 0) {
			dt.put("rate", null);
		}
		String qsql = "select count(1) cnt from sc_kpi_desc where tkey = ?";
		// A one-element array lets the anonymous callback hand the count back, because the
		// callback can only capture final variables.
		final int[] cntHolder = new int[1];
		daoHelper.execute(qsql, new PreparedStatementCallback() {
			@Override
			public Object doInPreparedStatement(PreparedStatement ps)
					throws SQLException, DataAccessException {
				ps.setString(1, dt.get("kpi_desc_key"));
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					cntHolder[0] = rs.getInt(1);
				}
				rs.close();
				return null;
			}
		});
		int cnt = cntHolder[0];
		// A count of 0 means no description row has this tkey yet; it is created with the same SQL
		// as saveKpi, including the oracle rid sequence.
		if (cnt == 0) {
			String dbName = VDOPUtils.getConstant("dbName");
			daoHelper
					.execute(
							"insert into sc_kpi_desc(name, unit, name_Desc,id, tkey"
									+ ("oracle".equalsIgnoreCase(dbName) ? ",rid"
											: "")
									+ ") values(?,?,?,0,?"
									+ ("oracle".equalsIgnoreCase(dbName) ? ","
											+ VDOPUtils
													.getSEQ(VDOPUtils
															.getServletContext())
											: "") + ")",
							new PreparedStatementCallback() {
								@Override
								public Object doInPreparedStatement(
										PreparedStatement ps)
										throws SQLException,
										DataAccessException {
									ps.setString(1, dt.get("kpi_name"));
									ps.setString(2, dt.get("unit"));
									ps.setString(3, dt.get("name_desc"));
									ps.setString(4, dt.get("kpi_desc_key"));
									ps.executeUpdate();
									return null;
								}
							});
		} else {
			// Existing description rows with this tkey get name, unit and name_desc overwritten;
			// every row matching the tkey is updated.
			daoHelper.execute(
					"update sc_kpi_desc set name = ?, unit = ?, name_desc=? where tkey = ?",
					new PreparedStatementCallback() {
						@Override
						public Object doInPreparedStatement(
								PreparedStatement ps) throws SQLException,
								DataAccessException {
							ps.setString(1, dt.get("kpi_name"));
							ps.setString(2, dt.get("unit"));
							ps.setString(3, dt.get("name_desc"));
							ps.setString(4, dt.get("kpi_desc_key"));
							ps.executeUpdate();
							return null;
						}
					});
		}
		// 更新指标配置表
		String[] cols = { "kpi_name", "kpi_desc_key", "unit", "kpi_table_id",
				"fmt", "aggre", "rate" };
		ServiceDBUtils.update(dt, "olap_kpi_list", cols, "rid", daoHelper);
		return null;
	}

	/**
	 * For each position i, deletes the olap_kpi_list row with rid kpis[i] and the sc_kpi_desc rows
	 * with tkey descs[i]; each statement runs on its own through daoHelper.
	 */
	public String delKpi() {
		String[] kpis = kpiId.split(",");
		String[] descs = kpiDescKey.split(",");
		for (int i = 0; i < kpis.length; i++) {
			final String rid = kpis[i];
			final String tkey = descs[i];
			String sql = "delete from olap_kpi_list where rid = ?";
			daoHelper.execute(sql, new PreparedStatementCallback() {
				@Override
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					ps.setString(1, rid);
					ps.executeUpdate();
					return null;
				}
			});
			String sql2 = "delete from sc_kpi_desc where tkey = ?";
			daoHelper.execute(sql2, new PreparedStatementCallback() {
				@Override
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					ps.setString(1, tkey);
					ps.executeUpdate();
					return null;
				}
			});
		}
		return null;
	}

	/**
	 * Updates name and ord of the olap_kpi_group row whose id request parameter is given.
	 */
	public String updateGroup() {
		Map<String, String> dt = VDOPUtils.getAllParams(VDOPUtils.getRequest());
		String[] cols = { "name", "ord" };
		ServiceDBUtils.update(dt, "olap_kpi_group", cols, "id", daoHelper);
		return null;
	}

	/**
	 * Loads one group through the getGroup statement, parameterized by this action's properties,
	 * and writes it as a JSON object.
	 */
	public String getGroup() throws IOException {
		@SuppressWarnings("unchecked")
		Map<String, Object> m = (Map<String, Object>) daoHelper.getSqlMapClientTemplate().queryForObject("bi.report.kpi.getGroup", this);
		VDOPUtils.getResponse().setContentType("text/html; charset=UTF-8");
		VDOPUtils.getResponse().getWriter().print(JSONObject.fromObject(m));
		return null;
	}

	/**
	 * Deletion is refused with an exception while the group still holds KPIs; only an empty group
	 * reaches the delete statement.
	 */
	public String delKpiGroup() throws Exception {
		int cnt = (Integer) daoHelper.getSqlMapClientTemplate().queryForObject("bi.report.kpi.getGroupKpiCnt", this);
		if(cnt>0){
			throw new Exception("有指标，不能删除。");
		}
		daoHelper.getSqlMapClientTemplate().delete("bi.report.kpi.delKpiGroup", this);
		return null;
	}

	/* ---------------------------getter and setter ------------------------- */
	public DaoHelper getDaoHelper() {
		return daoHelper;
	}

	public String getKpiId() {
		return kpiId;
	}

	public void setDaoHelper(DaoHelper daoHelper) {
		this.daoHelper = daoHelper;
	}

	public void setKpiId(String kpiId) {
		this.kpiId = kpiId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public Integer getPage() {
		return page;
	}

	public Integer getRows() {
		return rows;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public void setRows(Integer rows) {
		this.rows = rows;
	}

	public String getKpiDescKey() {
		return kpiDescKey;
	}

	public void setKpiDescKey(String kpiDescKey) {
		this.kpiDescKey = kpiDescKey;
	}

}

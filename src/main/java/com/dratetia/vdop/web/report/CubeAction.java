/*
 * Serves cube table metadata as JSON and creates, updates or deletes it. Query methods pass the
 * action itself as the parameter object to the mapped statements, so the id and json fields must
 * be set before a call. Results are printed straight to the response, and every method returns
 * null. Saving and updating hand the parsed json to CubeService.
 */
package com.dratetia.vdop.web.report;

import com.dratetia.ext.engine.dao.DaoHelper;
import com.dratetia.vdop.ser.report.CubeService;
import com.dratetia.vdop.util.VDOPUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CubeAction {

	private DaoHelper daoHelper;

	private String id;
	private String json;

	public String list() throws IOException {
		List ls = daoHelper.getSqlMapClientTemplate().queryForList("bi.report.cube.list", this);
		VDOPUtils.getResponse().setContentType("text/html; charset=UTF-8");
		String str = JSONArray.fromObject(ls).toString();
		VDOPUtils.getResponse().getWriter().print(str);
		return null;
	}

	public String getTable() throws IOException {
		// Builds one map from the table row, adds its dimension and KPI lists under the keys "dim"
		// and "kpi", and serializes the whole map as a single JSON object.
		Map m = (Map) daoHelper.getSqlMapClientTemplate().queryForObject("bi.report.cube.getTable", this);
		VDOPUtils.getResponse().setContentType("text/html; charset=UTF-8");
		List dims = daoHelper.getSqlMapClientTemplate().queryForList("bi.report.cube.getTableDims", this);
		List kpis = daoHelper.getSqlMapClientTemplate().queryForList("bi.report.cube.getTableKpis", this);
		m.put("dim", dims);
		m.put("kpi", kpis);
		String str = JSONObject.fromObject(m).toString();
		VDOPUtils.getResponse().getWriter().print(str);
		return null;
	}

	public String saveCube() {
		// json must hold JSON object text; it is parsed here, and CubeService writes it to the
		// database through the same daoHelper.
		CubeService ser = new CubeService(JSONObject.fromObject(json), daoHelper);
		ser.json2db();
		return null;
	}

	public String updateCube() {
		CubeService ser = new CubeService(JSONObject.fromObject(json), daoHelper);
		ser.jsonUpdateDB();
		return null;
	}

	public String delete() {
		// id is concatenated into the SQL, so only numeric ids are accepted
		if (id == null || !id.trim().matches("-?\\d+")) {
			return null;
		}
		// The table metadata row is removed first, then its column metadata rows, both matched on
		// the same tid.
		String sql2 = "delete from olap_table_meta where tid = " + id;
		daoHelper.execute(sql2);
		String sql = "delete from olap_table_col_meta where tid = " + id;
		daoHelper.execute(sql);
		return null;
	}

	public DaoHelper getDaoHelper() {
		return daoHelper;
	}

	public void setDaoHelper(DaoHelper daoHelper) {
		this.daoHelper = daoHelper;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

}

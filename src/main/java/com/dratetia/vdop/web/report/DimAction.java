/*
 * Maintains dimensions in olap_dim_list and their groups in olap_dim_group, with each dimension
 * carrying a group_type value. listGroup builds the two-node tree the client browses. The node ids
 * it emits, fzw and wfzw, come back as gtype to list, which turns them into an SQL filter kept in
 * groupkey. Saves and updates copy request parameters into named columns through ServiceDBUtils.
 * Reads pass this action as the mapped-statement parameter and print JSON to the response.
 */
package com.dratetia.vdop.web.report;

import com.dratetia.ext.engine.dao.DaoHelper;
import com.dratetia.ext.engine.service.ServiceDBUtils;
import com.dratetia.vdop.util.VDOPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class DimAction {

	private DaoHelper daoHelper;

	private String groupkey;
	private String gtype;
	private String dimid;
	private Integer page;
	private Integer rows;

	private String groupId;

	/**
	 * Read when the action is built; it decides the SQL dialect details used by list and
	 * quoteLiteral.
	 */
	private String dbName = VDOPUtils.getConstant("dbName");

	public String list() throws IOException {
		// SQL Server names the string length function LEN; the other databases use LENGTH.
		String length = "";
		if("sqlser".equals(dbName)){
			length = "len";
		}else{
			length = "length";
		}
		// groupkey is always overwritten here, so any value sent for it is replaced before the
		// statements run. "fzw" keeps dimensions with a non-empty group_type and "wfzw" keeps
		// those with none. Any other value matches one group exactly: for gtype a'b the fragment
		// is " and group_type = 'a''b'".
		if (gtype == null || gtype.length() == 0) {
			groupkey = "";
		} else {
			if ("fzw".equals(gtype)) {
				groupkey = " and " + length + "(group_type) > 0";
			} else if ("wfzw".equals(gtype)) {
				groupkey = " and (group_type is null or group_type = '') ";
			} else {
				groupkey = " and group_type = '" + quoteLiteral(gtype) + "'";
			}
		}
		// The count statement receives the same groupkey, so total counts the filtered rows; page
		// 2 with rows 10 skips 10.
		List ls = daoHelper.getSqlMapClientTemplate().queryForList("bi.report.dim.list", this, (page - 1) * rows, rows);
		int cnt = (Integer) daoHelper.getSqlMapClientTemplate().queryForObject("bi.report.dim.list-cnt", this);
		Map map = new HashMap();
		map.put("total", cnt);
		map.put("rows", ls);
		String str = JSONObject.fromObject(map).toString();
		VDOPUtils.getResponse().setContentType("text/html; charset=UTF-8");
		VDOPUtils.getResponse().getWriter().print(str);

		return null;
	}

	/**
	 * Prepares value for use inside a single-quoted SQL literal by doubling each quote. MySQL also
	 * treats the backslash as an escape, so there backslashes are doubled first: a\'b becomes
	 * a\\''b.
	 */
	private String quoteLiteral(String value) {
		String v = value;
		if ("mysql".equalsIgnoreCase(dbName)) {
			v = v.replace("\\", "\\\\");
		}
		return v.replace("'", "''");
	}

	public String listDims() throws IOException {
		List ls = daoHelper.getSqlMapClientTemplate().queryForList("bi.report.dim.listDims");

		String str = JSONArray.fromObject(ls).toString();
		VDOPUtils.getResponse().setContentType("text/html; charset=UTF-8");
		VDOPUtils.getResponse().getWriter().print(str);

		return null;
	}

	/**
	 * Builds the tree: a grouped node whose children are the rows from listGroup, each tagged with
	 * the group icon and with the menu enabled, and an ungrouped node with no children and the
	 * menu disabled. All group nodes share one attributes map instance.
	 */
	public String listGroup() throws IOException {
		Map attributes = new HashMap();
		attributes.put("showmenu", true);
		attributes.put("type", "dim");

		List root = new ArrayList();

		Map fz = new HashMap();
		fz.put("id", "fzw");
		fz.put("text", "分组维");
		fz.put("iconCls", "icon-dim");
		fz.put("attributes", attributes);

		List ls = daoHelper.getSqlMapClientTemplate().queryForList("bi.report.dim.listGroup", this);
		for (int i = 0; i < ls.size(); i++) {
			Map m = (Map) ls.get(i);
			m.put("iconCls", "icon-group");
			m.put("attributes", attributes);
		}
		fz.put("children", ls);
		root.add(fz);

		Map attributes2 = new HashMap();
		attributes2.put("showmenu", false);
		attributes2.put("type", "dim");

		Map wfz = new HashMap();
		wfz.put("id", "wfzw");
		wfz.put("text", "未分组维");
		wfz.put("iconCls", "icon-dim");
		wfz.put("attributes", attributes2);
		root.add(wfz);

		VDOPUtils.getResponse().setContentType("text/html; charset=UTF-8");

		String str = JSONArray.fromObject(root).toString();
		VDOPUtils.getResponse().getWriter().print(str);
		return null;
	}

	public String saveGroup() {
		// Every request parameter is gathered, but only group_id, group_name and ord are written
		// as a new olap_dim_group row.
		@SuppressWarnings("unchecked")
		Map<String, String> dt = VDOPUtils.getAllParams(VDOPUtils.getRequest());
		String[] cols = new String[] { "group_id", "group_name", "ord" };
		ServiceDBUtils.insert(dt, "olap_dim_group", cols, daoHelper);
		return null;
	}

	public String updateGroup() {
		@SuppressWarnings("unchecked")
		Map<String, String> dt = VDOPUtils.getAllParams(VDOPUtils.getRequest());
		String[] cols = new String[] { "group_name", "ord" };
		// group_id selects the row; only group_name and ord are written.
		ServiceDBUtils.update(dt, "olap_dim_group", cols, "group_id", daoHelper);
		return null;
	}

	public String getGroup() throws IOException {
		Map m = (Map) daoHelper.getSqlMapClientTemplate().queryForObject("bi.report.dim.getGroup", this);
		VDOPUtils.getResponse().setContentType("text/html; charset=UTF-8");
		String str = JSONObject.fromObject(m).toString();
		VDOPUtils.getResponse().getWriter().print(str);
		return null;
	}

	public String delGroup() throws Exception {
		// A group that still has dimensions is refused with an exception, so the delete runs only
		// when the count is zero.
		int ret = (Integer) daoHelper.getSqlMapClientTemplate().queryForObject("bi.report.dim.groupDimCnt", this);
		if (ret > 0) {
			throw new Exception("有子，不能删除。");
		}
		daoHelper.getSqlMapClientTemplate().delete("bi.report.dim.delGroup", this);
		return null;
	}

	public String saveDim() {
		@SuppressWarnings("unchecked")
		Map<String, String> dt = VDOPUtils.getAllParams(VDOPUtils.getRequest());
		// Re-reads the constant into a local variable that shadows the field. For any dbName other
		// than mysql, sqlser or oracle, nothing is inserted.
		String dbName = VDOPUtils.getConstant("dbName");
		if ("mysql".equalsIgnoreCase(dbName) || "sqlser".equalsIgnoreCase(dbName)) {
			String[] cols = new String[] { "dim_name", "dim_desc", "dim_tname", "dim_type", "col_key", "col_name", "dim_ord", "key_val_type", "group_type", "ord_col" };
			ServiceDBUtils.insert(dt, "olap_dim_list", cols, daoHelper);
		} else if ("oracle".equalsIgnoreCase(dbName)) {
			// oracle has no auto-increment, so the id comes from a sequence
			dt.put("dim_id", String.valueOf(VDOPUtils.getSEQ(VDOPUtils.getServletContext())));
			String[] cols = new String[] { "dim_name", "dim_desc", "dim_tname", "dim_type", "col_key", "col_name", "dim_ord", "key_val_type", "group_type", "ord_col", "dim_id" };
			ServiceDBUtils.insert(dt, "olap_dim_list", cols, daoHelper);
		}
		return null;
	}

	public String updateDim() {
		@SuppressWarnings("unchecked")
		Map<String, String> dt = VDOPUtils.getAllParams(VDOPUtils.getRequest());
		// Unlike in saveDim, dim_type is missing from this list, so it is not among the columns
		// written; dim_id selects the row.
		String[] cols = new String[] { "dim_name", "dim_desc", "dim_tname", "col_key", "col_name", "dim_ord", "key_val_type", "group_type", "ord_col" };
		ServiceDBUtils.update(dt, "olap_dim_list", cols, "dim_id", daoHelper);
		return null;
	}

	public String getDim() throws IOException {
		Map dim = (Map) daoHelper.getSqlMapClientTemplate().queryForObject("bi.report.dim.getDim", this);
		VDOPUtils.getResponse().setContentType("text/html; charset=UTF-8");
		String str = JSONObject.fromObject(dim).toString();
		VDOPUtils.getResponse().getWriter().print(str);
		return null;
	}

	public String delDim() {
		// dimid is a comma-separated list deleted one id at a time: for "3,x,5", rows 3 and 5 are
		// deleted and x is skipped.
		for (String id : dimid.split(",")) {
			// id is concatenated into the SQL, so only numeric ids are accepted
			if (!id.trim().matches("-?\\d+")) {
				continue;
			}
			String sql = "delete from olap_dim_list where dim_id = " + id;
			daoHelper.execute(sql);
		}

		return null;
	}

	public DaoHelper getDaoHelper() {
		return daoHelper;
	}

	public void setDaoHelper(DaoHelper daoHelper) {
		this.daoHelper = daoHelper;
	}

	public String getDimid() {
		return dimid;
	}

	public String getGtype() {
		return gtype;
	}

	public void setDimid(String dimid) {
		this.dimid = dimid;
	}

	public void setGtype(String gtype) {
		this.gtype = gtype;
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

	public String getGroupkey() {
		return groupkey;
	}

	public void setGroupkey(String groupkey) {
		this.groupkey = groupkey;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

}

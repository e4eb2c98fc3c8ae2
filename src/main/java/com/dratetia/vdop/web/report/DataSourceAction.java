/*
 * Manages data source definitions, each kept as one JSON text in a content column. The list
 * methods build the JSON response by joining those texts as strings rather than by parsing them.
 * The action is the parameter object for every mapped statement, so dsid, content, userid, page,
 * rows, sysUser and dbName are all read by the statements through the getters. Every method writes
 * to the response and returns null.
 */
package com.dratetia.vdop.web.report;

import com.dratetia.ext.engine.dao.DaoHelper;
import com.dratetia.vdop.util.VDOPUtils;
import com.dratetia.vdop.util.VdopConstant;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class DataSourceAction {

	private String dsid;
	private String content;

	private DaoHelper daoHelper;

	private String userid;
	private Integer page;
	private Integer rows;
	/**
	 * Both values are read once when the action is built, so the mapped statements can refer to
	 * them through the getters.
	 */
	private String sysUser = VdopConstant.getSysUser();
	private String dbName = VDOPUtils.getConstant("dbName");

	public String execute() {
		return "success";
	}

	public String del() {
		daoHelper.getSqlMapClientTemplate().delete("bi.report.meta.delds", this);
		return null;
	}

	public String saveds() throws IOException {
		// userid comes from the logged-in user, not from the request, and daoHelper is fetched
		// again instead of relying on the injected one.
		userid = VDOPUtils.getLoginedUser().getUserId();
		daoHelper = VDOPUtils.getDaoHelper();
		PrintWriter out = VDOPUtils.getResponse().getWriter();
		// A count above zero means the data source already exists, so the client gets "n" and
		// nothing is inserted; otherwise the insert runs and "y" is printed.
		int cnt = (Integer) daoHelper.getSqlMapClientTemplate().queryForObject("bi.report.meta.dsExist", this);
		if (cnt > 0) {
			out.print("n");
			return null;
		}
		daoHelper.getSqlMapClientTemplate().insert("bi.report.meta.saveDs", this);
		out.print("y");
		return null;
	}

	public String update() {
		daoHelper.getSqlMapClientTemplate().update("bi.report.meta.updateDs", this);
		return null;
	}

	public String getDs() throws IOException {
		String ctx = (String) daoHelper.getSqlMapClientTemplate().queryForObject("bi.report.meta.getOne", this);
		HttpServletResponse resp = VDOPUtils.getResponse();
		resp.setContentType("text/html; charset=UTF-8");
		// If getOne finds nothing, ctx is null and the PrintWriter prints the text "null".
		resp.getWriter().print(ctx);
		return null;
	}

	public String list2() throws IOException {
		userid = VDOPUtils.getLoginedUser().getUserId();

		// page is 1-based: page 3 with rows 20 skips 40 results and returns at most 20. Both must
		// be non-null because they are unboxed. The total comes from a separate count query that
		// is not paged.
		List ls = daoHelper.getSqlMapClientTemplate().queryForList("bi.report.meta.list2", this, (page - 1) * rows, rows);
		int count = (Integer) daoHelper.getSqlMapClientTemplate().queryForObject("bi.report.meta.list2-count", this);

		StringBuffer sb = new StringBuffer("{\"total\":" + count + ",\"rows\":[");
		for (int i = 0; i < ls.size(); i++) {
			Map map = (Map) ls.get(i);
			// Each content value must be the text of a JSON object: for {"a":1} and login u1, the
			// row becomes {"a":1,"loginName":"u1"}.
			String str = (String) map.get("content");
			String user = (String) map.get("login_name");
			// drop the closing brace of the stored JSON to append loginName
			str = str.substring(0, str.length() - 1);
			str += (",\"loginName\":\"" + user + "\"}");
			sb.append(str);
			// Commas go only between rows, so an empty page yields {"total":N,"rows":[]}.
			if (i != ls.size() - 1) {
				sb.append(",");
			}
		}
		sb.append("]}");

		HttpServletResponse resp = VDOPUtils.getResponse();
		resp.setContentType("text/html; charset=UTF-8");
		resp.getWriter().print(sb);
		return null;
	}

	public String list() throws IOException {
		userid = VDOPUtils.getLoginedUser().getUserId();
		List ls = daoHelper.getSqlMapClientTemplate().queryForList("bi.report.meta.list", this);
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < ls.size(); i++) {
			// Each row is already JSON text and is copied as is into the array.
			String str = (String) ls.get(i);
			sb.append(str);
			if (i != ls.size() - 1) {
				sb.append(",");
			}
		}
		sb.append("]");

		HttpServletResponse resp = VDOPUtils.getResponse();
		resp.setContentType("text/html; charset=UTF-8");
		resp.getWriter().print(sb);
		return null;
	}

	public String getDsid() {
		return dsid;
	}

	public String getContent() {
		return content;
	}

	public void setDsid(String dsid) {
		this.dsid = dsid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public DaoHelper getDaoHelper() {
		return daoHelper;
	}

	public void setDaoHelper(DaoHelper daoHelper) {
		this.daoHelper = daoHelper;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	public String getSysUser() {
		return sysUser;
	}

	public void setSysUser(String sysUser) {
		this.sysUser = sysUser;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	

}

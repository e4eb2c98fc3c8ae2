/*
 * Loads dimension lists through the iBATIS queries bi.olap.queryBaseDims and
 * bi.olap.queryDimsByKpi2. Each query gets the action itself as its parameter object, so kpidate,
 * kpiIds and tableCnt reach the SQL through their getters.
 */
package com.dratetia.vdop.web.olap;

import com.dratetia.ext.engine.dao.DaoHelper;
import com.dratetia.vdop.util.VDOPUtils;

import java.io.IOException;
import java.util.List;

import net.sf.json.JSONArray;

public class DimsAction {
	private List dims;
	/**
	 * Must be injected through setDaoHelper before either action method runs.
	 */
	private DaoHelper daoHelper;
	
	private String kpidate;
	private String kpiIds;
	private String tableCnt;
	
	public String execute() {
		dims = daoHelper.getSqlMapClientTemplate().queryForList("bi.olap.queryBaseDims",this);
		return "success";
	}
	
	public String queryDims() throws IOException{
		// The content type is set before getWriter is called, so the UTF-8 charset applies to the
		// writer.
		VDOPUtils.getResponse().setContentType("text/html; charset=utf-8");
		dims = daoHelper.getSqlMapClientTemplate().queryForList("bi.olap.queryDimsByKpi2",this);
		String ctx = JSONArray.fromObject(dims).toString();
		// Writes dims as a JSON array straight to the response, and the null return means no
		// result is rendered.
		VDOPUtils.getResponse().getWriter().println(ctx);
		return null;
	}
	
	public List getDims() {
		return dims;
	}

	public DaoHelper getDaoHelper() {
		return daoHelper;
	}

	public void setDims(List dims) {
		this.dims = dims;
	}

	public void setDaoHelper(DaoHelper daoHelper) {
		this.daoHelper = daoHelper;
	}

	public String getKpidate() {
		return kpidate;
	}

	public void setKpidate(String kpidate) {
		this.kpidate = kpidate;
	}

	public String getKpiIds() {
		return kpiIds;
	}

	public void setKpiIds(String kpiIds) {
		this.kpiIds = kpiIds;
	}

	public String getTableCnt() {
		return tableCnt;
	}

	public void setTableCnt(String tableCnt) {
		this.tableCnt = tableCnt;
	}


}

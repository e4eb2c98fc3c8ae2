/*
 * Struts action that serves KPI lists from iBATIS queries: kpiList fills kpis and selectKpi fills
 * fls. Each query gets the action itself as its parameter object, so ktype and kpidate become
 * query parameters.
 */
package com.dratetia.vdop.web.olap;

import com.dratetia.ext.engine.dao.DaoHelper;

import java.util.List;

public class OlapIndexAction {

	
	private List kpis;
	private List fls;
	/**
	 * Needed by both kpiList and selectKpi; it is set through setDaoHelper.
	 */
	private DaoHelper daoHelper;
	public List getFls() {
		return fls;
	}

	public void setFls(List fls) {
		this.fls = fls;
	}
	/**
	 * ktype and kpidate both default to 1 when no setter has run before a query.
	 */
	private String ktype = "1";
	private String kpidate = "1";
	public String execute() {
		return "success";
	}
	
	public String kpiList(){
		kpis = daoHelper.getSqlMapClientTemplate().queryForList("bi.olap.kpiList",this);
		return "kpiList";
	}
	
	public String selectKpi(){
		fls = daoHelper.getSqlMapClientTemplate().queryForList("bi.olap.selTypes",this);
		return "selectKpi";
	}

	public List getKpis() {
		return kpis;
	}

	public void setKpis(List kpis) {
		this.kpis = kpis;
	}


	public DaoHelper getDaoHelper() {
		return daoHelper;
	}


	public void setDaoHelper(DaoHelper daoHelper) {
		this.daoHelper = daoHelper;
	}


	public String getKtype() {
		return ktype;
	}


	public String getKpidate() {
		return kpidate;
	}


	public void setKtype(String ktype) {
		this.ktype = ktype;
	}


	public void setKpidate(String kpidate) {
		this.kpidate = kpidate;
	}
	
	
	
}

/*
 * Deletes and publishes saved user pages of two kinds, olap pages from olap_user_save and all
 * other types from report_user_save. Work comes in as parallel comma-separated ids and types
 * lists. Publishing reads the stored page JSON, turning CLOB columns into strings. If a release
 * record already exists for the page, it rewrites that release's XML file under usave. Otherwise
 * it inserts a new release record; for non-olap pages it also writes a newly named XML file first.
 * XML is produced by ReportService or PageService as an MVContext, which is then removed from
 * ExtContext.
 */
package com.dratetia.vdop.web.report;

import com.dratetia.ext.engine.dao.DaoHelper;
import com.dratetia.ext.engine.view.context.ExtContext;
import com.dratetia.ext.engine.view.context.MVContext;
import com.dratetia.vdop.ser.bireport.ReportService;
import com.dratetia.vdop.ser.webreport.PageService;
import com.dratetia.vdop.util.VDOPUtils;

import java.io.File;
import java.io.Reader;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sourceforge.jtds.jdbc.ClobImpl;

import oracle.sql.CLOB;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;

public class ReportManagerAction {

	/**
	 * ids and types are comma-separated and paired by position; types needs at least as many
	 * entries as ids.
	 */
	private String ids;

	private String types;

	private DaoHelper daoHelper;

	/**
	 * Catalog id recorded on newly inserted release records.
	 */
	private String cataId;

	/**
	 * Read once when the action is constructed; only "oracle" changes behaviour here, by
	 * pre-assigning a sequence value as pageId.
	 */
	private String dbName = VDOPUtils.getConstant("dbName");

	/**
	 * Any type other than exactly "olap" (case-sensitive) deletes from report_user_save.
	 */
	public String deleteMore() {
		String[] id = ids.split(",");
		String[] type = types.split(",");
		for (int i = 0; i < id.length; i++) {
			String sql = "";
			if ("olap".equals(type[i])) {
				sql = "delete from olap_user_save where pageid = ?";
			} else {
				sql = "delete from report_user_save where pageid = ?";
			}
			final String pageid = id[i];
			daoHelper.execute(sql, new PreparedStatementCallback() {
				@Override
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					ps.setString(1, pageid);
					ps.executeUpdate();
					return null;
				}
			});
		}
		return null;
	}

	/**
	 * Publishes each id in turn; each call pauses 1.2 seconds at its end, so n pages take at least
	 * 1.2n seconds.
	 */
	public String releaseMore() throws Exception {
		String[] id = ids.split(",");
		String[] type = types.split(",");
		for (int i = 0; i < id.length; i++) {
			if ("olap".equals(type[i])) {
				releaseOLAP(id[i], type[i]);
			} else {
				releaseReport(id[i], type[i]);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private void releaseOLAP(String incomeId, String type) throws Exception {
		String userid = VDOPUtils.getLoginedUser().getUserId();
		String pageId = null;
		String fileName = null;
		
		// On non-oracle databases pageId stays null in the insert parameters.
		if ("oracle".equalsIgnoreCase(dbName)) {
			pageId = String.valueOf(VDOPUtils.getSEQ());
		}
		
		//获得 page 资源json
		Map<String,Object> page = (Map<String, Object>) daoHelper.getSqlMapClientTemplate().queryForObject("bi.ext.report.getOlapPageInfo", incomeId);
		
		// pageinfo may arrive as a String, an Oracle CLOB or a jTDS ClobImpl; the CLOB forms are
		// read fully through their character stream. Any other type leaves pageInfo null.
		Object pctx = page.get("pageinfo");
		String pageInfo = null;
		if(pctx instanceof String){
			pageInfo = (String) pctx;
		}else if(pctx instanceof CLOB){
			CLOB clob = (CLOB)pctx;
			Reader is = clob.getCharacterStream();
			pageInfo = IOUtils.toString(is);
			is.close();
		}else if(pctx instanceof ClobImpl){
			ClobImpl clob = (ClobImpl)pctx;
			Reader is = clob.getCharacterStream();
			pageInfo = IOUtils.toString(is);
			is.close();
		}
		String pageName = (String) page.get("pagename");

		Map<String,Object> p = new HashMap<String,Object>();
		p.put("incomeId", incomeId);
		p.put("type", type);
		
		// Only the first existing release record for this incomeId and type is used.
		List<Map<String,Object>> files = daoHelper.getSqlMapClientTemplate().queryForList("bi.ext.report.hasRelease", p);
		if(files.size() > 0){
			Map<String,Object> m = files.get(0);
			fileName = (String) m.get("file");
			// A release record with no file name only gets its stored page info replaced through
			// updateRelease2; no file is written.
			if(fileName == null || fileName.length() == 0){
				Map<String,Object> param = new HashMap<String,Object>();
				param.put("pageInfo", pageInfo);
				param.put("id", m.get("id"));
				daoHelper.getSqlMapClientTemplate().update(
						"bi.report.updateRelease2", param);
			}else{
				// 修改   【 发布文件 】
				//更新历史 发布过的 
				JSONObject rjson = JSONObject.fromObject(pageInfo);
				JSONArray comps = rjson.getJSONArray("comps");
				
				//转 pageinfo 为  kpi
				for(int i=0;i<comps.size();i++){
					JSONObject comp = comps.getJSONObject(i);
					String compType = (String)comp.get("type");
					if("table".equals(compType)){
						JSONObject tableJson = comp.getJSONObject("tableJson");
						JSONArray cols = tableJson.getJSONArray("cols");
						JSONObject kpiOther = new JSONObject();
						kpiOther.put("type", "kpiOther");
						kpiOther.put("id", "kpi");
						cols.add(kpiOther);
					}
				}
				
				ReportService tser = new ReportService("usave."+fileName);
				MVContext mv = tser.json2MV(rjson, true, false);
				String ret = tser.mv2XML(mv);
				String path = tser.getFilePath(VDOPUtils.getServletContext());
				if (!new File(path + "usave").exists()) {
					new File(path + "usave").mkdir();
				}
				String filePath = "usave/"+fileName+".xml";
				FileUtils.writeStringToFile(new File(path + filePath), ret, "UTF-8");
				// The MVContext built for conversion is removed from the ExtContext once the file
				// is written.
				ExtContext.getInstance().removeMV(mv.getMvid());
			}
		}else{
			// 插入 【发布文件 】
			Map<String,Object> param = new HashMap<String,Object>();
			param.put("pageName", pageName);
			param.put("cataId", cataId);
			param.put("userid", userid);
			param.put("pageInfo", pageInfo);
			param.put("incomeId", incomeId);
			param.put("pageId",pageId);
			param.put("dbName", dbName);
			daoHelper.getSqlMapClientTemplate().insert("bi.report.release",
					param);
		}
		Thread.sleep(1200);
	}

	/**
	 * 发布报表
	 * @param incomeId
	 * @param type
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	private void releaseReport(String incomeId, String type) throws Exception {
		String userid = VDOPUtils.getLoginedUser().getUserId();
		String pageId = null;
		String fileName = null;
		
		if ("oracle".equalsIgnoreCase(dbName)) {
			pageId = String.valueOf(VDOPUtils.getSEQ());
		}

		//获得 page 资源json
		Map<String,Object> page = (Map<String, Object>) daoHelper.getSqlMapClientTemplate().queryForObject("bi.ext.report.getReportPageInfo", incomeId);
		
		Object pctx = page.get("pageinfo");
		String pageInfo = null;
		if(pctx instanceof String){
			pageInfo = (String) pctx;
		}else if(pctx instanceof CLOB){
			CLOB clob = (CLOB)pctx;
			Reader is = clob.getCharacterStream();
			pageInfo = IOUtils.toString(is);
			is.close();
		}else if(pctx instanceof ClobImpl){
			ClobImpl clob = (ClobImpl)pctx;
			Reader is = clob.getCharacterStream();
			pageInfo = IOUtils.toString(is);
			is.close();
		}
		String pageName = (String) page.get("pagename");
		
		Map<String,Object> p = new HashMap<String,Object>();
		p.put("incomeId", incomeId);
		p.put("type", type);
		
		List<Map<String,Object>> files = daoHelper.getSqlMapClientTemplate().queryForList("bi.ext.report.hasRelease", p);
		MVContext mv = null;
		// An existing release keeps its file name and has its XML regenerated from the current
		// page JSON through PageService and mv2XML2.
		if(files.size() > 0){
			Map<String,Object> m = files.get(0);
			fileName = (String) m.get("file");
			//更新历史 发布过的 

			JSONObject json = JSONObject.fromObject(pageInfo);
			
			ReportService tser = new ReportService("usave."+fileName);
			PageService pser = new PageService(json, "usave."+fileName);
			mv = pser.json2MV(false, false, null, false);
			String ret = tser.mv2XML2(mv);
			String path = tser.getFilePath(VDOPUtils.getServletContext());
			if (!new File(path + "usave").exists()) {
				new File(path + "usave").mkdir();
			}
			String filePath = "usave/"+fileName+".xml";
			FileUtils.writeStringToFile(new File(path + filePath), ret, "UTF-8");
			ExtContext.getInstance().removeMV(mv.getMvid());
		}else{
			// New releases are named by the current time to the second, e.g. 20240105093012.
			// Because each call ends with a pause longer than a second, the next new release in
			// the same loop gets a different name.
			fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

			JSONObject json = JSONObject.fromObject(pageInfo);
			
			ReportService tser = new ReportService("usave."+fileName);
			PageService pser = new PageService(json, "usave."+fileName);
			mv = pser.json2MV(false, false, null, false);
			String ret = tser.mv2XML2(mv);
			String path = tser.getFilePath(VDOPUtils.getServletContext());
			if (!new File(path + "usave").exists()) {
				new File(path + "usave").mkdir();
			}
			String filePath = "usave/"+fileName+".xml";
			FileUtils.writeStringToFile(new File(path + filePath), ret, "UTF-8");
			
			// 插入 【发布文件 】
			Map<String,Object> param = new HashMap<String,Object>();
			param.put("pageName", pageName);
			param.put("fileName", fileName);
			param.put("cataId", cataId);
			param.put("userid", userid);
			param.put("pageInfo", pageInfo);
			param.put("incomeId", incomeId);
			param.put("pageId",pageId);
			param.put("dbName", dbName);
			daoHelper.getSqlMapClientTemplate().insert("web.report.release",
					param);
		}
		
		// Unlike the update branch, this path does not remove the MVContext from ExtContext.
		Thread.sleep(1200);
	}

	/* ---------------------------getter and setter ------------------------- */

	public String getIds() {
		return ids;
	}

	public String getTypes() {
		return types;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public DaoHelper getDaoHelper() {
		return daoHelper;
	}

	public void setDaoHelper(DaoHelper daoHelper) {
		this.daoHelper = daoHelper;
	}

	public String getCataId() {
		return cataId;
	}

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}
}

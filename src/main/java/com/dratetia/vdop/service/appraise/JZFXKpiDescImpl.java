/*
 * Builds measure descriptions at view time from the comma-separated site ids in jzids of the
 * environment's s map: one entry per matching site in code_site, named after the site and given
 * the unit 条 and a fixed description. init must be called first, since kpis reads envir.
 */
package com.dratetia.vdop.service.appraise;

import com.dratetia.ext.engine.dao.DaoHelper;
import com.dratetia.ext.engine.init.ExtEnvirContext;
import com.dratetia.ext.engine.view.context.face.UserKpiDesc;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * 积长分析，指标描述动态绑定
 */
public class JZFXKpiDescImpl implements UserKpiDesc {

	private ServletContext sctx;
	private DaoHelper dao;
	private ExtEnvirContext envir;
	
	

	public void init(ServletContext sctx, DaoHelper dao, ExtEnvirContext envir) {
		this.sctx = sctx;
		this.dao=dao;
		this.envir=envir;
	}

	/**
	 * 动态绑定
	 */
	public List kpis() {
		Map s= (Map)envir.get("s");
		String jzids=(String)s.get("jzids");
		//重新生成字段
		String orderSql=" case ";
		
		// Each id is parsed as a long, so a non-numeric entry throws NumberFormatException; for
		// "12, 5" the CASE becomes when site_id = 12 then 0 when site_id = 5 then 1, so rows come
		// back in the listed order.
		String ids[] = jzids.split(",");
		StringBuilder idList = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			long id=Long.parseLong(ids[i].trim());
			orderSql+=" when site_id = "+id+" then "+i;
			if (i > 0) {
				idList.append(",");
			}
			idList.append(id);
		}
		orderSql+=" end ord";
		String sql="select site_name name, "+orderSql+" from appraise.code_site where site_id in ("+idList+") order by ord";
		List<Map> datas = dao.queryForList(sql);
		for (int i = 0; i < datas.size(); i++) {
			Map dt=datas.get(i);
			String name = (String)dt.get("name");
			dt.put("unit", "条");
			dt.put("name_desc", "和"+name+"相关的品牌感知评价数据条数。");
		}
		return datas;
	}
}

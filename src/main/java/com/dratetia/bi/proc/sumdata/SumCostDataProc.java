/*
 * Rebuilds the cost summary. process runs the SQL stored under delDm_cost_m, then the SQL under
 * sumDm_cost_m, each looked up in sqls and run through daoHelper.
 */
package com.dratetia.bi.proc.sumdata;

import com.dratetia.appraise.proc.Procedure;
import com.dratetia.appraise.spider.BaseConfigService;

public class SumCostDataProc extends BaseConfigService implements Procedure {

	@Override
	public void process() throws Exception {
		// The delete must run before the insert, or it would also remove the rows just summarized.
		this.deleteData();
		this.insertData();
	}
	//清除成本统计数据
	public void deleteData(){
		String sql=sqls.get("delDm_cost_m");
		daoHelper.execute(sql);
	}
	
	//汇总成本交易数据
	public void insertData(){
		String sql = sqls.get("sumDm_cost_m");
		daoHelper.execute(sql);
	}
}

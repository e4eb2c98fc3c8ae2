/*
 * Rebuilds the income forecast summary. process runs the SQL stored under delDm_income_forecast_d,
 * then the SQL under sumDm_income_forecast_d, each looked up in sqls and run through daoHelper.
 */
package com.dratetia.bi.proc.sumdata;

import com.dratetia.appraise.proc.Procedure;
import com.dratetia.appraise.spider.BaseConfigService;

public class SumForecastProc extends BaseConfigService implements Procedure {

	@Override
	public void process() throws Exception {
		// The delete must run before the insert, or it would also remove the rows just summarized.
		this.deleteData();
		this.insertData();

	}
	//清除收入预测数据
	public void deleteData(){
		String sql=sqls.get("delDm_income_forecast_d");
		daoHelper.execute(sql);
	}
	
	//汇总收入预测数据
	public void insertData(){
		String sql = sqls.get("sumDm_income_forecast_d");
		daoHelper.execute(sql);
	}
}

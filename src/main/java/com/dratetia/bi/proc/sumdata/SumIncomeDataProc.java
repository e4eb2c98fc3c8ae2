/*
 * Rebuilds the income summaries keyed _m, _q and _y in sqls. deleteData runs the three delete
 * statements, then insertData runs the three summarizing statements through daoHelper, each set in
 * m, q, y order.
 */
package com.dratetia.bi.proc.sumdata;

import com.dratetia.appraise.proc.Procedure;
import com.dratetia.appraise.spider.BaseConfigService;

public class SumIncomeDataProc extends BaseConfigService implements Procedure {

	@Override
	public void process() throws Exception {
		// All three deletes finish before any insert runs, so no later delete can remove rows that
		// were just summarized.
		this.deleteData();
		this.insertData();
	}
	//清除收入统计数据
	public void deleteData(){
		String sql=sqls.get("delDm_income_amt_m");
		daoHelper.execute(sql);
		sql=sqls.get("delDm_income_amt_q");
		daoHelper.execute(sql);
		sql=sqls.get("delDm_income_amt_y");
		daoHelper.execute(sql);
	}
	
	//汇总收入交易数据
	public void insertData(){
		String sql = sqls.get("sumDm_income_amt_m");
		daoHelper.execute(sql);
		sql = sqls.get("sumDm_income_amt_q");
		daoHelper.execute(sql);
		sql = sqls.get("sumDm_income_amt_y");
		daoHelper.execute(sql);
	}
}

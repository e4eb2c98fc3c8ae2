/*
 * Injects day-level data from 20130101 into the income, cost and passflow day tables, runs the
 * four sum procedures twice, then checks how many rows each period table holds. It also checks
 * that every summed measure equals the same sum over the day rows. Row counts are built from the
 * code_branch and code table sizes, so the test follows whatever codes are seeded.
 */
package com.dratetia.bi.proc.sumdata;

import static org.junit.Assert.assertEquals;

import com.dratetia.appraise.spider.Runner;
import com.dratetia.bi.proc.BatchTestSupport;
import com.dratetia.bi.proc.crtdata.InjectDataProc;

import org.junit.Test;

public class SumProcTest extends BatchTestSupport {

	/**
	 * Compares the two single decimal results, so both must be null or both must hold the same
	 * value.
	 */
	private static void same(String daySql, String sumSql) {
		assertEquals(dec(daySql), dec(sumSql));
	}

	@Test
	public void sumsRebuildMonthQuarterYearAndForecastFromTheDayTables() {
		for (String t : new String[] { "dm_income_amt_d", "dm_cost_d", "dm_passflow_d" })
			Runner.runProcedure(new InjectDataProc("20130101", 3, t, true));
		// Two full passes must leave the same counts as one, so each sum rebuilds its periods and
		// never appends to them.
		for (int i = 0; i < 2; i++) {
			Runner.runProcedure(new SumIncomeDataProc());
			Runner.runProcedure(new SumCostDataProc());
			Runner.runProcedure(new SumPassflowDataProc());
			Runner.runProcedure(new SumForecastProc());
		}
		// b is the branch count. menus is the number of income rows per period: one per branch and
		// level-2 menu.
		int b = n("select count(*) from code_branch"), menus = b * n("select count(*) from code_menu_lv2");
		// Both months, 201212 and 201301, must hold one row per branch and menu.
		assertEquals(2 * menus, n("select count(*) from dm_income_amt_m where month_id in ('201212', '201301')"));
		assertEquals(menus, n("select count(*) from dm_income_amt_q where quarter = '201204'"));
		assertEquals(menus, n("select count(*) from dm_income_amt_q where quarter = '201301'"));
		assertEquals(menus, n("select count(*) from dm_income_amt_y where year = '2012'"));
		assertEquals(2 * menus, n("select count(*) from dm_income_amt_y"));
		same("select sum(amt) from dm_income_amt_d where day_id = '20130101'",
				"select sum(amt) from dm_income_amt_m where month_id = '201301'");
		// day_id < '2013' compares strings, so it picks every 2012 day, and all of these fall in
		// quarter 201204.
		same("select sum(menu_cnt) from dm_income_amt_d where day_id < '2013'",
				"select sum(menu_cnt) from dm_income_amt_q where quarter = '201204'");
		same("select sum(dzq_amt) from dm_income_amt_d", "select sum(dzq_amt) from dm_income_amt_y");
		// Cost months hold one row per cost item and branch in each of the two months.
		assertEquals(2 * n("select count(*) from code_cost_lv2") * b, n("select count(*) from dm_cost_m"));
		same("select sum(amt) from dm_cost_d where month_id = '201212'",
				"select sum(amt) from dm_cost_m where month_id = '201212'");
		// Passflow months hold one row per branch in each of the two months.
		assertEquals(2 * b, n("select count(*) from dm_passflow_m"));
		same("select sum(flow_cnt) from dm_passflow_d", "select sum(flow_cnt) from dm_passflow_m");
		// 3 * b forecast rows must carry fore_amt equal to amt.
		assertEquals(3 * b, n("select count(*) from dm_income_forecast_d where fore_amt = amt"));
		same("select sum(amt) from dm_income_amt_d where day_id = '20121231'",
				"select sum(fore_amt) from dm_income_forecast_d where day_id = '20121231'");
	}
}

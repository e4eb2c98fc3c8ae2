/*
 * Runs InjectDataProc and MainRunner against the test database and checks the generated rows
 * against the code tables. It checks per-branch and per-day counts, value ranges, and the fixed
 * ratios between generated columns.
 */
package com.dratetia.bi.proc.crtdata;

import static org.junit.Assert.assertEquals;

import com.dratetia.appraise.spider.Runner;
import com.dratetia.bi.proc.BatchTestSupport;
import com.dratetia.bi.proc.MainRunner;

import org.junit.Test;

public class InjectDataProcTest extends BatchTestSupport {
	/**
	 * Evaluated once when the class loads, so the branch count must not change during these tests.
	 */
	private static final int B = n("select count(*) from code_branch");

	private static void fill(String table) {
		// Each fill covers the given day and the one before it, which is why counts below are 2 ×
		// B and the forecast checks read the 7th and the 8th.
		Runner.runProcedure(new InjectDataProc("20130908", 2, table, true));
	}

	@Test
	public void mainRunnerFillsOneRowPerRoadPerDay() {
		MainRunner.main(new String[0]);
		int roads = n("select count(*) from code_road");
		assertEquals(1000 * roads, n("select count(distinct day_id, road_id) from jt_dm_glcl"));
		// month_id must equal the first six characters of day_id on every row.
		assertEquals(1000 * roads, n("select count(*) from jt_dm_glcl where month_id = left(day_id, 6)"));
		assertEquals(roads, n("select count(*) from jt_dm_glcl where day_id = '20130910'"));
	}

	@Test
	public void dailyFillsWriteEveryBranchAndBoostOnlyTheirOwnDay() {
		fill("dm_income_amt_d");
		assertEquals(2 * B * n("select count(*) from code_menu_lv2"),
				n("select count(*) from dm_income_amt_d d join code_menu_lv2 c on c.m_id = d.menu_lv2 and c.m_lv1_id = d.menu_lv1"
						+ " where abs(dzq_amt - amt * 1.12) < 0.02 and year = '2013' and month_id = '201309'"));
		fill("dm_key_kpi_d");
		// Each branch gets eight KPI rows per day, and kpi_code 4 is always 0.
		assertEquals(2 * B * 8, n("select count(*) from dm_key_kpi_d"));
		assertEquals(2 * B, n("select count(*) from dm_key_kpi_d where kpi_code = 4 and kpi_value = 0"));
		assertEquals(1, n("select count(*) from dm_key_kpi_d where kpi_code = 1 and fd_id = 1 and day_id = '20130908'"
				+ " and kpi_value between 2240 and 2590"));
		fill("dm_cost_d");
		assertEquals(2 * B * n("select count(*) from code_cost_lv2"), n("select count(*) from dm_cost_d d"
				+ " join code_cost_lv2 c on c.c_id = d.c_id_lv2 and c.c_lv1_id = d.c_id_lv1"));
		fill("dm_passflow_d");
		assertEquals(2 * B, n("select count(*) from dm_passflow_d where flow_cnt between 900 and 1221"));
		// Sunday 8 September has no boost; Saturday the 7th gets 11%.
		fill("dm_income_forecast_d");
		assertEquals(B, n("select count(*) from dm_income_forecast_d where day_id = '20130908' and amt between 21800 and 22800"));
		// The upper bound is 22800 × 1.11 = 25308, the Sunday range raised by the Saturday factor.
		assertEquals(B, n("select count(*) from dm_income_forecast_d where day_id = '20130907' and amt between 24196 and 25308"));
	}

	@Test
	public void monthFillsWriteEachMonthFromTheCodeTables() {
		for (String t : new String[] { "dm_vip_develop_m", "dm_buy_amt_m", "dm_menu_matrix_m", "dm_menu_analyse_m", "dm_vip_matrix_m" }) {
			// dm_vip_matrix_m is filled for one month, the other tables for two.
			InjectDataProc p = new InjectDataProc("20130910", t.equals("dm_vip_matrix_m") ? 1 : 2, t, true);
			// init, delete, injectMonthData and release are called in that order, by hand, in
			// place of runProcedure.
			p.init();
			p.delete();
			p.injectMonthData();
			p.release();
		}
		// The two-month fill reaches back from 201309 to 201308, and acti_cnt is cnt × 0.65
		// rounded.
		assertEquals(B, n("select count(*) from dm_vip_develop_m where month_id = '201308' and acti_cnt = round(cnt * 0.65)"));
		assertEquals(2 * n("select count(*) from code_buy"), n("select count(*) from dm_buy_amt_m where buy_amt = buy_cnt * 13.5"));
		assertEquals(189916, n("select count(*) from dm_vip_matrix_m where month_id = '201309' and matrix_id between 1 and 9"
				+ " and buy_amt between buy_cnt * 10 and buy_cnt * 19"));
		int menus = n("select count(*) from code_menu_lv2");
		assertEquals(2 * menus, n("select count(*) from dm_menu_matrix_m where matrix_id between 1 and 9"));
		assertEquals(2 * B * menus, n("select count(*) from dm_menu_analyse_m a join code_menu_lv2 c on c.m_id = a.menu_lv3"
				+ " and c.m_lv2_id = a.menu_lv2 where sale_amt = sale_cnt * c.sale and sale_cost = sale_cnt * c.cost"));
	}
}

/*
 * Checks that the ext-value procedures fill each data column's companions: _sq with the previous
 * period, _tq with the earlier comparison period, and _lj with the month-to-date sum. For days,
 * _tq is the same day one month back. For months and quarters it is the same period one year back.
 * Rows are seeded per branch (fd_id) with menu_lv2 fixed at 101, the procedure runs through
 * Runner, and single cells are read back as plain decimal strings.
 */
package com.dratetia.bi.proc.crtdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dratetia.appraise.spider.Runner;
import com.dratetia.bi.proc.BatchTestSupport;

import java.math.BigDecimal;

import org.junit.Test;

public class UpdateExtValueProcTest extends BatchTestSupport {
	/**
	 * COLS are the key columns that rows are matched on. DATA are the measures whose _sq, _tq and
	 * _lj companions get filled.
	 */
	private static final String[] COLS = { "fd_id", "menu_lv2" }, DATA = { "amt", "menu_cnt" };

	/**
	 * menu_cnt is amt / 10 in integer division, so amt 20 and 30 give 2 and 3, and menu_cnt_lj on
	 * 20130331 is 5.
	 */
	private static void row(String table, String dateCol, String dt, int fd, int amt) {
		db.update("insert into " + table + " (" + dateCol + ", fd_id, menu_lv2, amt, menu_cnt) values (?, ?, 101, ?, ?)", dt,
				fd, amt, amt / 10);
	}

	/**
	 * stripTrailingZeros with toPlainString turns 20.00 into "20" instead of "2E+1". A null cell
	 * stays null, so an unset companion can be checked with assertNull.
	 */
	private static String val(String table, String col, String dateCol, String dt, int fd) {
		BigDecimal v = dec("select " + col + " from " + table + " where " + dateCol + " = ? and fd_id = ?", dt, fd);
		return v == null ? null : v.stripTrailingZeros().toPlainString();
	}

	@Test
	public void dayFindsYesterdayTheClampedDayLastMonthAndTheMonthToDate() {
		String t = "dm_income_amt_d";
		db.update("delete from " + t);
		row(t, "day_id", "20130228", 1, 10);
		row(t, "day_id", "20130330", 1, 20);
		row(t, "day_id", "20130331", 1, 30);
		row(t, "day_id", "20130330", 2, 990);
		Runner.runProcedure(new UpdateExtValueProc(COLS, "day_id", t, DATA, true));
		// The previous day 20130330 gives 20. March 31 has no February twin, so _tq falls on the
		// clamped 20130228 and gives 10.
		assertEquals("20", val(t, "amt_sq", "day_id", "20130331", 1));
		assertEquals("10", val(t, "amt_tq", "day_id", "20130331", 1));
		// The month-to-date sum is 20 + 30 = 50. The February row lies in another month and is
		// left out.
		assertEquals("50", val(t, "amt_lj", "day_id", "20130331", 1));
		assertEquals("5", val(t, "menu_cnt_lj", "day_id", "20130331", 1));
		assertEquals("10", val(t, "amt_tq", "day_id", "20130330", 1));
		// No row exists for 20130329, so the previous-day value stays null.
		assertNull(val(t, "amt_sq", "day_id", "20130330", 1));
		// Branch 2 has no February row. Its 990 is summed only into its own _lj, never into branch
		// 1.
		assertNull(val(t, "amt_tq", "day_id", "20130330", 2));
		assertEquals("990", val(t, "amt_lj", "day_id", "20130330", 2));
	}

	@Test
	public void monthToDateSumsAnIntegerColumn() {
		db.update("create table if not exists t_cnt_d (rid int auto_increment primary key, day_id varchar(8), fd_id int,"
				+ " cnt int, cnt_sq int, cnt_tq int, cnt_lj int)");
		db.update("delete from t_cnt_d");
		db.update("insert into t_cnt_d (day_id, fd_id, cnt) values ('20130301', 1, 2), ('20130302', 1, 3)");
		// fd_id is the only key here and cnt is an int column. 20130302 must get 2 + 3 = 5.
		Runner.runProcedure(new UpdateExtValueProc(new String[] { "fd_id" }, "day_id", "t_cnt_d", new String[] { "cnt" }, true));
		assertEquals(5, n("select cnt_lj from t_cnt_d where day_id = '20130302'"));
		db.update("drop table t_cnt_d");
	}

	@Test
	public void monthQuarterAndYearFindThePreviousPeriodAndLastYear() {
		String m = "dm_income_amt_m", q = "dm_income_amt_q", y = "dm_income_amt_y";
		for (String t : new String[] { m, q, y })
			db.update("delete from " + t);
		row(m, "month_id", "201301", 1, 30);
		row(m, "month_id", "201212", 1, 20);
		row(m, "month_id", "201201", 1, 10);
		row(q, "quarter", "201301", 1, 30);
		row(q, "quarter", "201204", 1, 20);
		row(q, "quarter", "201201", 1, 10);
		row(y, "year", "2013", 1, 30);
		row(y, "year", "2012", 1, 20);
		Runner.runProcedure(new UpdateExtValueByMonthProc(COLS, "month_id", m, DATA));
		Runner.runProcedure(new UpdateExtValueByQuarterProc(COLS, "quarter", q, DATA));
		Runner.runProcedure(new UpdateExtValueByYearProc(COLS, "year", y, DATA));
		// The previous month of 201301 crosses the year to 201212 (20), and the same month last
		// year is 201201 (10). menu_cnt_sq is 20 / 10 = 2.
		assertEquals("20", val(m, "amt_sq", "month_id", "201301", 1));
		assertEquals("10", val(m, "amt_tq", "month_id", "201301", 1));
		assertEquals("2", val(m, "menu_cnt_sq", "month_id", "201301", 1));
		// The quarter before 201301 is 201204, and the same quarter a year earlier is 201201.
		assertEquals("20", val(q, "amt_sq", "quarter", "201301", 1));
		assertEquals("10", val(q, "amt_tq", "quarter", "201301", 1));
		// For years, the previous period and last year are the same row, 2012.
		assertEquals("20", val(y, "amt_sq", "year", "2013", 1));
		assertEquals("20", val(y, "amt_tq", "year", "2013", 1));
		// 2012 has no 2011 row, so its _sq stays null.
		assertNull(val(y, "amt_sq", "year", "2012", 1));
	}
}

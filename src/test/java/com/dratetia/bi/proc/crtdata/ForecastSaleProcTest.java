package com.dratetia.bi.proc.crtdata;

import static org.junit.Assert.assertEquals;

import com.dratetia.appraise.spider.Runner;
import com.dratetia.bi.proc.BatchTestSupport;

import org.junit.Test;

public class ForecastSaleProcTest extends BatchTestSupport {

	private static void history(String day, int amt) {
		db.update("insert into dm_income_forecast_d (day_id, month_id, fd_id, amt, fore_amt)"
				+ " select ?, ?, fdid, ?, ? from code_branch", day, day.substring(0, 6), amt, amt);
	}

	@Test
	public void forecastIsTheMeanOfYesterdayLastWeekLastMonthAndLastYear() {
		db.update("delete from dm_income_forecast_d");
		for (int d = 11; d <= 15; d++) {
			history("201309" + (d - 7 < 10 ? "0" : "") + (d - 7), d == 11 ? 120 : 1);
			history("201308" + d, d == 11 ? 80 : 1);
			history("201209" + d, d == 11 ? 104 : 1);
		}
		history("20130909", 1);
		history("20130910", 100);
		ForecastSaleProc f = new ForecastSaleProc();
		f.init();
		f.initYCData();
		f.release();
		Runner.runProcedure(f);
		int b = n("select count(*) from code_branch");
		assertEquals(5 * b, n("select count(*) from dm_income_forecast_d where day_id > '20130910' and amt is null"));
		assertEquals(b, n("select count(*) from dm_income_forecast_d where day_id = '20130911' and fore_amt = 101"));
		// The 12th's yesterday has no forecast yet, so it waits for the next run.
		assertEquals(4 * b, n("select count(*) from dm_income_forecast_d where day_id > '20130911' and fore_amt is null"));
	}
}

/*
 * Fills dm_income_forecast_d with chosen history for every branch and runs ForecastSaleProc,
 * checking that a day's forecast is the mean of four reference days. It also checks that forecasts
 * chain from one day to the next and that a missing reference leaves only that day unforecast.
 */
package com.dratetia.bi.proc.crtdata;

import static org.junit.Assert.assertEquals;

import com.dratetia.appraise.spider.Runner;
import com.dratetia.bi.proc.BatchTestSupport;

import org.junit.Test;

public class ForecastSaleProcTest extends BatchTestSupport {

	private static void history(String day, int amt) {
		// Writes one row per branch for the day, with the same amount as both actual and forecast.
		db.update("insert into dm_income_forecast_d (day_id, month_id, fd_id, amt, fore_amt)"
				+ " select ?, ?, fdid, ?, ? from code_branch", day, day.substring(0, 6), amt, amt);
	}

	@Test
	public void forecastIsTheMeanOfYesterdayLastWeekLastMonthAndLastYear() {
		db.update("delete from dm_income_forecast_d");
		for (int d = 11; d <= 15; d++) {
			// d - 7 maps 11 to 15 onto the 4th to the 8th, zero-padded; only the first day of each
			// series gets a large amount.
			history("201309" + (d - 7 < 10 ? "0" : "") + (d - 7), d == 11 ? 120 : 1);
			history("201308" + d, d == 11 ? 80 : 1);
			history("201209" + d, d == 11 ? 104 : 1);
		}
		history("20130909", 1);
		history("20130910", 100);
		ForecastSaleProc f = new ForecastSaleProc();
		// history writes nothing after the 10th, so the five days of rows with a null amount
		// counted below come from the procedure's own calls.
		f.init();
		f.initYCData();
		f.release();
		Runner.runProcedure(f);
		int b = n("select count(*) from code_branch");
		assertEquals(5 * b, n("select count(*) from dm_income_forecast_d where day_id > '20130910' and amt is null"));
		// The 11th is (100 + 120 + 80 + 104) / 4 = 101: yesterday the 10th, a week back the 4th, a
		// month back 11 August, a year back 11 September 2012.
		assertEquals(b, n("select count(*) from dm_income_forecast_d where day_id = '20130911' and fore_amt = 101"));
		// The 11th's forecast is the 12th's yesterday in the same run: (101 + 1 + 1 + 1) / 4 = 26.
		assertEquals(b, n("select count(*) from dm_income_forecast_d where day_id = '20130912' and fore_amt = 26"));
		assertEquals(0, n("select count(*) from dm_income_forecast_d where day_id > '20130911' and fore_amt is null"));
	}

	@Test
	public void aDayWithoutAReferenceRowStaysNullAndLaterDaysAreStillForecast() {
		db.update("delete from dm_income_forecast_d");
		for (String d : new String[] { "20130904", "20130905", "20130811", "20130812", "20120912", "20130910", "20130911", "20130912" }) {
			history(d, 1);
		}
		// The 12th is to be forecast; the first branch's 11th has no forecast and no row a year back.
		db.update("update dm_income_forecast_d set fore_amt = null where day_id = '20130912'"
				+ " or (day_id = '20130911' and fd_id = (select min(fdid) from code_branch))");
		Runner.runProcedure(new ForecastSaleProc());
		int b = n("select count(*) from code_branch");
		// b - 1 branches have four reference values of 1 for the 12th, and these average to 1.
		assertEquals(b - 1, n("select count(*) from dm_income_forecast_d where day_id = '20130912' and fore_amt = 1"));
		// With no row a year back, the first branch's 11th is still without a forecast after the
		// run.
		assertEquals(1, n("select count(*) from dm_income_forecast_d where day_id = '20130911' and fore_amt is null"));
	}
}

/*
 * Shifts period keys held as digit strings back in time: a year "yyyy", a quarter "yyyyQQ", a
 * month "yyyyMM" or a day "yyyyMMdd". Each shift returns either the previous period or the same
 * period one year earlier. The month and day shifts go through GregorianCalendar and format the
 * result with the caller's SimpleDateFormat. srbd scales a number by calendar-based factors.
 */
package com.dratetia.bi.proc;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ProcUtils {

	/**
	 * "2013" gives "2012"; non-numeric input throws NumberFormatException.
	 */
	public static String getBeforeYear(String dt) {
		int year = Integer.parseInt(dt);
		year--;
		return String.valueOf(year);
	}

	/**
	 * Quarter 1 wraps to quarter 4 of the year before, so "201301" gives "201204" and "201303"
	 * gives "201302".
	 */
	public static String getBeforeQuarter(String dt) {
		int year = Integer.parseInt(dt.substring(0, 4));
		int quarter = Integer.parseInt(dt.substring(4, 6));
		quarter--;
		if (quarter == 0) {
			year--;
			quarter = 4;
		}
		return new StringBuilder().append(year).append("0").append(quarter)
				.toString();
	}

	/**
	 * Same quarter one year earlier, e.g. "201304" gives "201204"; any characters after the sixth
	 * are dropped.
	 */
	public static String getTqQuarter(String dt) {
		int year = Integer.parseInt(dt.substring(0, 4));
		year--;
		return new StringBuilder().append(year).append(dt.substring(4, 6))
				.toString();
	}

	public static void main(String[] args) {
		System.out.println(getTqQuarter("201304"));
	}

	/**
	 * Calendar months count from 0, hence the -1. Only the first six characters are read, e.g.
	 * "201301" gives December 2012.
	 */
	public static String getBeforeMonth(String dt, SimpleDateFormat sdf) {
		int year = Integer.parseInt(dt.substring(0, 4));
		int month = Integer.parseInt(dt.substring(4, 6)) - 1;

		Calendar cal = new GregorianCalendar(year, month, 1);
		cal.add(Calendar.MONTH, -1);
		return sdf.format(cal.getTime());
	}

	/**
	 * Same month one year earlier, e.g. "201303" gives March 2012.
	 */
	public static String getMonthOfYear(String dt, SimpleDateFormat sdf) {
		int year = Integer.parseInt(dt.substring(0, 4));
		int month = Integer.parseInt(dt.substring(4, 6)) - 1;

		Calendar cal = new GregorianCalendar(year, month, 1);
		cal.add(Calendar.YEAR, -1);
		return sdf.format(cal.getTime());
	}

	public static String getYesterday(String dt, SimpleDateFormat sdf) {
		int year = Integer.parseInt(dt.substring(0, 4));
		int month = Integer.parseInt(dt.substring(4, 6)) - 1;
		int day = Integer.parseInt(dt.substring(6, 8));

		// Calendar rolls across month and year boundaries, so "20130301" gives 28 February 2013.
		Calendar cal = new GregorianCalendar(year, month, day);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		return sdf.format(cal.getTime());
	}

	/**
	 * Seven days earlier, crossing month ends, e.g. "20130103" gives 27 December 2012.
	 */
	public static String getDayOfWeek(String dt, SimpleDateFormat sdf) {
		int year = Integer.parseInt(dt.substring(0, 4));
		int month = Integer.parseInt(dt.substring(4, 6)) - 1;
		int day = Integer.parseInt(dt.substring(6, 8));

		Calendar cal = new GregorianCalendar(year, month, day);
		cal.add(Calendar.DAY_OF_MONTH, -7);
		return sdf.format(cal.getTime());
	}

	public static String getDayOfMonth(String dt, SimpleDateFormat sdf) {
		int year = Integer.parseInt(dt.substring(0, 4));
		int month = Integer.parseInt(dt.substring(4, 6)) - 1;
		int day = Integer.parseInt(dt.substring(6, 8));

		Calendar cal = new GregorianCalendar(year, month, day);
		// Calendar clamps to the last day of the shorter month, so "20130331" gives 28 February
		// 2013.
		cal.add(Calendar.MONTH, -1);
		return sdf.format(cal.getTime());
	}

	public static String getDayOfYear(String dt, SimpleDateFormat sdf) {
		int year = Integer.parseInt(dt.substring(0, 4));
		int month = Integer.parseInt(dt.substring(4, 6)) - 1;
		int day = Integer.parseInt(dt.substring(6, 8));

		Calendar cal = new GregorianCalendar(year, month, day);
		// A leap day clamps too, so "20120229" gives 28 February 2011.
		cal.add(Calendar.YEAR, -1);
		return sdf.format(cal.getTime());
	}

	/**
	 * The weekday comes from cal, while the month and day come from dayid (yyyyMMdd); the two are
	 * not checked against each other. A Friday or Saturday raises input by 11%, and 1–3 May or 1–7
	 * October raises it by a further 18%, compounding: 100 on a Friday 1 May becomes 111, then
	 * 130.98.
	 */
	public static double srbd(double input, Calendar cal, String dayid) {
		if ((cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
				|| (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)) {
			input += 0.11 * input;
		}

		if (dayid.substring(4, 6).equals("05")
				&& (dayid.substring(6, 8).equals("01")
						|| dayid.substring(6, 8).equals("02") || dayid
						.substring(6, 8).equals("03"))) {
			input += 0.18 * input;
		}

		if (dayid.substring(4, 6).equals("10")
				&& Integer.parseInt(dayid.substring(6, 8)) >= 1
				&& Integer.parseInt(dayid.substring(6, 8)) <= 7) {
			input += 0.18 * input;
		}
		return input;
	}
}

/*
 * Converts a Gregorian date into its Chinese lunar month and day with ICU's ChineseCalendar.
 */
package com.dratetia.vdop.util;

import java.util.Calendar;

import com.ibm.icu.util.ChineseCalendar;

public class LauarUtil {
	/**
	 * The lunar month and day of the date, as MMdd; empty in a leap month, which holds no holiday.
	 */
	public static String getLauar2(Calendar cal) {
		// Built from the instant, so the lunar date follows the default time zone.
		ChineseCalendar cc = new ChineseCalendar(cal.getTime());
		if (cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
			return "";
		}
		// ICU months count from 0, hence the + 1; lunar month 1, day 5 gives 0105.
		int month = cc.get(ChineseCalendar.MONTH) + 1;
		int day = cc.get(ChineseCalendar.DAY_OF_MONTH);
		return String.format("%02d%02d", month, day);
	}
}

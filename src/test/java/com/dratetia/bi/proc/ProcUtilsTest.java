/*
 * Pins ProcUtils' period arithmetic on boundary dates: quarter, month and year steps across the
 * new year, day steps clamped to month ends and leap days, the srbd boost factors, and what main
 * prints.
 */
package com.dratetia.bi.proc;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import org.junit.Test;

public class ProcUtilsTest {
	/**
	 * d and m supply the yyyyMMdd and yyyyMM patterns of the values passed with them.
	 */
	private final SimpleDateFormat d = new SimpleDateFormat("yyyyMMdd"), m = new SimpleDateFormat("yyyyMM");

	@Test
	public void quarterAndYearStepsWrapIntoThePreviousYear() {
		// Quarters are written as the year plus a two-digit quarter, so the quarter before 201301
		// is 201204.
		assertEquals("201204", ProcUtils.getBeforeQuarter("201301"));
		assertEquals("201302", ProcUtils.getBeforeQuarter("201303"));
		// getTqQuarter and getMonthOfYear step back a whole year and keep the quarter or the
		// month.
		assertEquals("201204", ProcUtils.getTqQuarter("201304"));
		assertEquals("2012", ProcUtils.getBeforeYear("2013"));
		assertEquals("201212", ProcUtils.getBeforeMonth("201301", m));
		assertEquals("201203", ProcUtils.getMonthOfYear("201303", m));
	}

	@Test
	public void dayStepsClampToMonthEndAndKeepLeapDays() {
		assertEquals("20130228", ProcUtils.getYesterday("20130301", d));
		assertEquals("20120229", ProcUtils.getYesterday("20120301", d));
		// The same day a month back is clamped to that month's last day: 31 March gives 28
		// February 2013, and 30 March 2012 gives the leap day 29 February.
		assertEquals("20130228", ProcUtils.getDayOfMonth("20130331", d));
		assertEquals("20120229", ProcUtils.getDayOfMonth("20120330", d));
		// A year back from the leap day lands on 28 February 2011.
		assertEquals("20110228", ProcUtils.getDayOfYear("20120229", d));
		// A week back from 5 March 2013 crosses into February: 26 February.
		assertEquals("20130226", ProcUtils.getDayOfWeek("20130305", d));
		assertEquals("201302", ProcUtils.getBeforeMonth("201303", m));
	}

	@Test
	public void srbdBoostsFridaysSaturdaysAndHolidays() {
		// GregorianCalendar months count from 0, so 8 is September; the 8th is a Sunday with
		// factor 1, and Friday the 6th and Saturday the 7th expect 1.11.
		assertEquals(100, ProcUtils.srbd(100, new GregorianCalendar(2013, 8, 8), "20130908"), 1e-9);
		assertEquals(111, ProcUtils.srbd(100, new GregorianCalendar(2013, 8, 6), "20130906"), 1e-9);
		assertEquals(111, ProcUtils.srbd(100, new GregorianCalendar(2013, 8, 7), "20130907"), 1e-9);
		// 2 May and 7 October 2013 expect 1.18, and the 6th and 8th of those months expect 1.
		assertEquals(118, ProcUtils.srbd(100, new GregorianCalendar(2013, 4, 2), "20130502"), 1e-9);
		assertEquals(100, ProcUtils.srbd(100, new GregorianCalendar(2013, 4, 6), "20130506"), 1e-9);
		assertEquals(118, ProcUtils.srbd(100, new GregorianCalendar(2013, 9, 7), "20131007"), 1e-9);
		assertEquals(100, ProcUtils.srbd(100, new GregorianCalendar(2013, 9, 8), "20131008"), 1e-9);
		// Saturday 1 October 2011 expects 130.98 = 100 × 1.11 × 1.18, so the weekend and holiday
		// boosts are expected to multiply.
		assertEquals(130.98, ProcUtils.srbd(100, new GregorianCalendar(2011, 9, 1), "20111001"), 1e-9);
	}

	@Test
	public void mainPrintsTheSameQuarterOfThePreviousYear() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			// System.out is swapped for a buffer while main runs and restored in finally, even
			// when main throws.
			ProcUtils.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("201204", buf.toString().trim());
	}
}

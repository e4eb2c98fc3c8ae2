/*
 * Maps date dimension names to ranks that can be compared.
 */
package com.dratetia.vdop.ser.bireport;

public class ChartService {
	/**
	 * Ranks a date dimension type from finest to coarsest: day 1, month 2, quarter 3, year 4.
	 */
	public static int type2value(String dimType) {
		if ("day".equalsIgnoreCase(dimType)) {
			return 1;
		} else if ("month".equalsIgnoreCase(dimType)) {
			return 2;
		} else if ("quarter".equalsIgnoreCase(dimType)) {
			return 3;
		}
		// Any other name, week or null included, ranks 4, the same as year.
		return 4;
	}
}

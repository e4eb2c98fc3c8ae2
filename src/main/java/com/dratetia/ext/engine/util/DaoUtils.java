/*
 * Holds one flag, on from the start, that DaoHelperIbatisImpl reads before each query.
 */
package com.dratetia.ext.engine.util;

public class DaoUtils {
	/**
	 * While true, the DAO prints each SQL it runs.
	 */
	public static boolean showLogs = true;
}

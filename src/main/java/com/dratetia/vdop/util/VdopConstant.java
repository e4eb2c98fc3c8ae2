/*
 * Reads the key sysUser through VDOPUtils.getConstant on each call; null when it is unset.
 */
package com.dratetia.vdop.util;

public class VdopConstant {
	/**
	 * The schema that holds the system's user tables (sc_login_user, user_feedback).
	 */
	public static String getSysUser() {
		return VDOPUtils.getConstant("sysUser");
	}
}

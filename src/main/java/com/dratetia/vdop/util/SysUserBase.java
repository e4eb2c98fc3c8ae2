/*
 * Each instance starts with VdopConstant's system user, which setSysUser may replace.
 */
package com.dratetia.vdop.util;

/**
 * 系统用户参数
 */
public class SysUserBase {
	protected String sysUser = VdopConstant.getSysUser();

	public String getSysUser() {
		return sysUser;
	}

	public void setSysUser(String sysUser) {
		this.sysUser = sysUser;
	}
	
	
}

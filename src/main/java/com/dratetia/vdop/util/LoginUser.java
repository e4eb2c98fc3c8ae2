/*
 * Carries the logged-in user's id, login name and default day, all fixed at construction. It is
 * Serializable so that a session holding it can be stored.
 */
package com.dratetia.vdop.util;

import java.io.Serializable;

/**
 * The user that logged in, held in the session.
 */
public class LoginUser implements Serializable {
	private String userId;
	private String loginName;
	private String defDay;

	public LoginUser(String userId, String loginName, String defDay) {
		this.userId = userId;
		this.loginName = loginName;
		this.defDay = defDay;
	}

	public String getUserId() {
		return userId;
	}

	public String getLoginName() {
		return loginName;
	}

	/**
	 * The day (yyyyMMdd) the portal opens on.
	 */
	public String getDefDay() {
		return defDay;
	}
}

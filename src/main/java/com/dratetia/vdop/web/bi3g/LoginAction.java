/*
 * A Struts action whose setters receive the form's loginName and password and whose execute checks
 * them through the bi.portal.login statement. On a match the user goes into the session and
 * execute returns success; otherwise it returns input, with msg set for the form.
 */
package com.dratetia.vdop.web.bi3g;

import com.dratetia.ext.engine.dao.DaoHelper;
import com.dratetia.vdop.util.LoginUser;
import com.dratetia.vdop.util.VDOPUtils;

import java.util.Map;

/**
 * 3G 登录 (Login3G.action): shows the form, and puts the user whose name and password match a row
 * of sc_login_user into the session.
 */
public class LoginAction {
	private DaoHelper daoHelper;
	private String loginName;
	private String password;
	private String msg;

	public String execute() {
		// No name sent: the form's first showing.
		if (loginName == null) {
			return "input";
		}
		// The action itself is the parameter object, so the statement reads the name and password
		// through its getters.
		Map u = (Map) daoHelper.getSqlMapClientTemplate().queryForObject("bi.portal.login", this);
		if (u == null) {
			msg = "用户名或密码错误";
			return "input";
		}
		// user_id and def_day must come back as strings, or the casts throw; getSession creates a
		// session when there is none.
		VDOPUtils.getSession().setAttribute(VDOPUtils.LOGIN_USER,
				new LoginUser((String) u.get("user_id"), loginName, (String) u.get("def_day")));
		return "success";
	}

	public void setDaoHelper(DaoHelper daoHelper) {
		this.daoHelper = daoHelper;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMsg() {
		return msg;
	}
}

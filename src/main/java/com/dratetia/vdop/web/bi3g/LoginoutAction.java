/*
 * Removes the logged-in user, then redirects to the 3G login page; returning null renders no
 * Struts result.
 */
package com.dratetia.vdop.web.bi3g;

import com.dratetia.vdop.util.VDOPUtils;

import java.io.IOException;

/**
 * 登出后重定向到登录页
 */
public class LoginoutAction {
	public String execute() throws IOException {
		VDOPUtils.removeLoginUser(VDOPUtils.getServletContext(),VDOPUtils.getSession(), true);
		VDOPUtils.getResponse().sendRedirect("../Login3G.action");
		return null;
	}
}

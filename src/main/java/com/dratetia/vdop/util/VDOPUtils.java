/*
 * Gathers static helpers for the current Struts request: servlet objects from the thread's
 * ActionContext, the logged-in user kept in the session under LOGIN_USER, properties loaded once
 * from the classpath, the DAO bean and a sequence value. The request helpers work only where
 * Struts or a test has set that ActionContext.
 */
package com.dratetia.vdop.util;

import com.dratetia.ext.engine.dao.DaoHelper;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class VDOPUtils {
	public static final String LOGIN_USER = "vdop.loginUser";

	/**
	 * Loaded once under the class lock; stays null after a failed load, so the next call tries
	 * again.
	 */
	private static Properties constants;

	/**
	 * A value of /vdop.properties on the classpath.
	 */
	public static synchronized String getConstant(String name) {
		if (constants == null) {
			Properties p = new Properties();
			try {
				// A missing file gives a null stream, so load throws and is reported as
				// unreadable.
				InputStream in = VDOPUtils.class.getResourceAsStream("/vdop.properties");
				p.load(in);
				in.close();
			} catch (Exception ex) {
				throw new RuntimeException("cannot read /vdop.properties", ex);
			}
			constants = p;
		}
		// Null for a key the file lacks.
		return constants.getProperty(name);
	}

	/**
	 * The next value of the id sequence (oracle only).
	 */
	public static int getSEQ() {
		return getSEQ(getServletContext());
	}

	public static int getSEQ(ServletContext sctx) {
		DaoHelper dao = (DaoHelper) SpringUtil.getApplicationContext(sctx).getBean("daoHelper");
		// queryForInt turns a NULL result into 0.
		return dao.queryForInt("select vdop_seq.nextval from dual");
	}

	public static ServletContext getServletContext() {
		return ServletActionContext.getServletContext();
	}

	public static HttpServletRequest getRequest() {
		return ServletActionContext.getRequest();
	}

	public static HttpServletResponse getResponse() {
		return ServletActionContext.getResponse();
	}

	public static HttpSession getSession() {
		// Creates a session when there is none.
		return getRequest().getSession();
	}

	public static LoginUser getLoginedUser() {
		return getLoginedUser(getRequest());
	}

	public static LoginUser getLoginedUser(HttpServletRequest req) {
		// Unlike getSession, this never creates a session, so a visitor without one gets null.
		HttpSession session = req.getSession(false);
		return session == null ? null : (LoginUser) session.getAttribute(LOGIN_USER);
	}

	/**
	 * Takes the user out of the session, and ends the session when invalidate is true.
	 */
	public static void removeLoginUser(ServletContext sctx, HttpSession session, boolean invalidate) {
		// The session must not be null; the attribute is removed before invalidate because an
		// invalidated session throws on any further attribute call.
		session.removeAttribute(LOGIN_USER);
		if (invalidate) {
			session.invalidate();
		}
	}

	public static DaoHelper getDaoHelper() {
		return SpringUtil.getDaoHelper();
	}

	/**
	 * Each request parameter's name with its first value.
	 */
	public static Map<String, String> getAllParams(HttpServletRequest req) {
		// Example: a=1&a=2&b=3 gives {a=1, b=3}, in a new map on every call.
		Map<String, String> ret = new HashMap<String, String>();
		Enumeration<String> names = req.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			ret.put(name, req.getParameter(name));
		}
		return ret;
	}
}

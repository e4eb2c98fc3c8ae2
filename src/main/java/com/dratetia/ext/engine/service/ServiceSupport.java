/*
 * Base for classes the engine creates by name. The servlet injects the DAO through setDaoHelper
 * and then invokes a public method that takes an InputOption. sendRedirect moves the client on to
 * an MV's report page.
 */
package com.dratetia.ext.engine.service;

import com.dratetia.ext.engine.control.InputOption;
import com.dratetia.ext.engine.dao.DaoHelper;

import java.net.URLEncoder;

/**
 * A service whose methods the engine calls with the request's InputOption.
 */
public abstract class ServiceSupport {
	protected DaoHelper daoHelper;

	public abstract void execute(InputOption option) throws Exception;

	/**
	 * Sends the browser to the page of the MV named mvid (the bi3g report view), with params ("a=1&b=2") appended:
	 * by a redirect when redirect is true, else by a forward within the server.
	 */
	public void sendRedirect(InputOption option, String mvid, String params, boolean redirect) throws Exception {
		// Only mvid is URL-encoded; params are appended as given, so the caller must encode them.
		String url = "/bi3g/report!view.action?mvid=" + URLEncoder.encode(mvid, "UTF-8");
		if (params != null && params.length() > 0) {
			url += "&" + params;
		}
		if (redirect) {
			// A redirect path starting with / resolves from the server root, so the context path
			// is prefixed; a dispatcher path is already relative to the application.
			option.getResponse().sendRedirect(option.getRequest().getContextPath() + url);
		} else {
			option.getRequest().getRequestDispatcher(url).forward(option.getRequest(), option.getResponse());
		}
	}

	public void setDaoHelper(DaoHelper daoHelper) {
		this.daoHelper = daoHelper;
	}
}

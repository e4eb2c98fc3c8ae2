package com.dratetia.ext.engine.service;

import com.dratetia.ext.engine.control.InputOption;
import com.dratetia.ext.engine.dao.DaoHelper;

/**
 * A service whose methods the engine calls with the request's InputOption.
 */
public abstract class ServiceSupport {
	protected DaoHelper daoHelper;

	public abstract void execute(InputOption option) throws Exception;

	/**
	 * Sends the browser to the page of the MV named mvid, with params appended.
	 */
	public void sendRedirect(InputOption option, String mvid, String params, boolean redirect) throws Exception {
		// TODO issue 6
	}

	public void setDaoHelper(DaoHelper daoHelper) {
		this.daoHelper = daoHelper;
	}
}

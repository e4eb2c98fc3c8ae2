/*
 * Wraps the current request and response so that a service method receives both in one argument.
 */
package com.dratetia.ext.engine.control;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The request and response a service method is called with.
 */
public class InputOption {
	private HttpServletRequest request;
	private HttpServletResponse response;

	public InputOption(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	/**
	 * Returns the parameter's first value, or null when it is absent; getParamValues returns every
	 * value, or null.
	 */
	public String getParamValue(String name) {
		return request.getParameter(name);
	}

	public String[] getParamValues(String name) {
		return request.getParameterValues(name);
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}
}

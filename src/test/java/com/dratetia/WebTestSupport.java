/*
 * Gives web tests a Spring context built once from applicationContext.xml over a mock servlet
 * context rooted at src/main/webapp. Before each test it gives them a fresh mock request and
 * response, reachable through ServletActionContext and VDOPUtils. Subclasses fill the request with
 * params and sign in with login, then call the code under test.
 */
package com.dratetia;

import com.dratetia.ext.engine.dao.DaoHelper;
import com.dratetia.vdop.util.LoginUser;
import com.dratetia.vdop.util.VDOPUtils;

import java.util.HashMap;

import org.apache.struts2.ServletActionContext;
import org.junit.Before;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.opensymphony.xwork2.ActionContext;

/**
 * Joins the real Spring context to a mock request and response set on the Struts ActionContext,
 * as the web application does for each request.
 */
public abstract class WebTestSupport {
	protected static MockServletContext servletContext;
	/**
	 * Static, so the context is built by the first test and reused by every later test in the same
	 * JVM.
	 */
	protected static XmlWebApplicationContext context;
	protected MockHttpServletRequest request;
	protected MockHttpServletResponse response;
	protected DaoHelper daoHelper;

	@Before
	public void setUpRequest() {
		if (context == null) {
			servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
			context = new XmlWebApplicationContext();
			context.setServletContext(servletContext);
			context.setConfigLocation("classpath:applicationContext.xml");
			context.refresh();
			// Stored under the attribute Spring's web helpers use to find the root context from a
			// servlet context.
			servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		}
		request = new MockHttpServletRequest(servletContext);
		response = new MockHttpServletResponse();
		// ServletActionContext's setters store into the current ActionContext, so a new, empty one
		// is set first, which also keeps one test's objects out of the next.
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setServletContext(servletContext);
		ServletActionContext.setRequest(request);
		ServletActionContext.setResponse(response);
		daoHelper = (DaoHelper) context.getBean("daoHelper");
	}

	/** Replaces the request's parameters with the given name, value pairs. */
	protected void params(String... kv) {
		request.removeAllParameters();
		// Reads kv in pairs, so an odd count throws ArrayIndexOutOfBoundsException; for example
		// params("a", "1", "b", "2") sets a=1 and b=2.
		for (int i = 0; i < kv.length; i += 2) {
			request.addParameter(kv[i], kv[i + 1]);
		}
	}

	/** Puts the seeded user (db/seed.sql) into the session. */
	protected void login() {
		// getSession() creates the mock session when the request has none.
		request.getSession().setAttribute(VDOPUtils.LOGIN_USER, new LoginUser("1", "admin", "20130910"));
	}
}

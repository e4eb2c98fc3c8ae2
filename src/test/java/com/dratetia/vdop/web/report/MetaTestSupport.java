/*
 * Lets the report metadata tests read what an action wrote and run single-value SQL queries.
 */
package com.dratetia.vdop.web.report;

import com.dratetia.WebTestSupport;

import org.apache.struts2.ServletActionContext;
import org.springframework.mock.web.MockHttpServletResponse;

/** Answer text and counts for the report metadata tests. */
public abstract class MetaTestSupport extends WebTestSupport {
	/** What the last calls wrote; starts a fresh response. */
	protected String out() throws Exception {
		String s = response.getContentAsString();
		// Swapping in a new response limits each out() to what was written since the previous
		// call.
		response = new MockHttpServletResponse();
		ServletActionContext.setResponse(response);
		return s;
	}

	protected int n(String sql) {
		return daoHelper.queryForInt(sql);
	}
}

/*
 * Checks LoginAction against the seeded admin user and LoginoutAction's teardown of the session.
 */
package com.dratetia.vdop.web.bi3g;

import static org.junit.Assert.*;

import com.dratetia.WebTestSupport;
import com.dratetia.vdop.util.LoginUser;
import com.dratetia.vdop.util.VDOPUtils;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class LoginTest extends WebTestSupport {
	private LoginAction login(String name, String password) {
		LoginAction a = new LoginAction();
		a.setDaoHelper(daoHelper);
		a.setLoginName(name);
		a.setPassword(password);
		return a;
	}

	@Test
	public void logsInTheSeededUserOnlyWithItsPassword() {
		// With no name or password, the action just shows the form: it returns input and sets no
		// message.
		LoginAction a = login(null, null);
		assertEquals("input", a.execute());
		assertNull(a.getMsg());
		// A wrong password, empty strings, and values built from quotes and an always-true
		// condition must each return input with a message and leave no user logged in.
		for (String[] bad : new String[][] { { "admin", "wrong" }, { "", "" }, { "admin' or '1'='1", "x' or '1'='1" } }) {
			a = login(bad[0], bad[1]);
			assertEquals("input", a.execute());
			assertNotNull(a.getMsg());
			assertNull(VDOPUtils.getLoginedUser());
		}
		// Only admin/admin succeeds. It logs in user "1", whose default day 20130910 is what
		// CalendarTest expects after login.
		assertEquals("success", login("admin", "admin").execute());
		LoginUser u = VDOPUtils.getLoginedUser();
		assertEquals("1", u.getUserId());
		assertEquals("20130910", u.getDefDay());
	}

	@Test
	public void logOutEndsSessionAndRedirects() throws Exception {
		login();
		MockHttpSession s = (MockHttpSession) request.getSession();
		// execute answers with its own redirect and returns null, after invalidating the session
		// it was given.
		assertNull(new LoginoutAction().execute());
		assertTrue(s.isInvalid());
		assertEquals("../Login3G.action", response.getRedirectedUrl());
	}
}

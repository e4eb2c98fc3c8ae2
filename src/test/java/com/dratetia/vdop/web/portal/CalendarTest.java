/*
 * Covers CalendarAction's date fields, LauarUtil's lunar day strings, and the month grid
 * CalendarTag renders. The grid shows links, weekend colouring, holiday names and KPI totals from
 * dm_key_kpi_d.
 */
package com.dratetia.vdop.web.portal;

import static org.junit.Assert.*;

import com.dratetia.WebTestSupport;
import com.dratetia.vdop.util.LauarUtil;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class CalendarTest extends WebTestSupport {
	@Test
	public void opensTheUsersDayOrCurDate() {
		// With no curDate set, the action opens the logged-in user's default day, 20130910, and
		// maxMonth is that day's month.
		login();
		CalendarAction a = new CalendarAction();
		assertEquals("success", a.execute());
		assertEquals("20130910 2013 09 10 201309", a.getCurDate() + " " + a.getCurYear() + " " + a.getCurMonth() + " " + a.getCurDay() + " " + a.getMaxMonth());
		a = new CalendarAction();
		// An explicit curDate wins and is split into year, month and day, keeping the leading
		// zeros.
		a.setCurDate("20131005");
		a.execute();
		assertEquals("2013 10 05", a.getCurYear() + " " + a.getCurMonth() + " " + a.getCurDay());
	}

	@Test
	public void lunarDates() {
		// GregorianCalendar months are zero-based, so (2013, 8, 19) is 19 September. The answer is
		// four digits: lunar month, then lunar day.
		assertEquals("0815", LauarUtil.getLauar2(new GregorianCalendar(2013, 8, 19)));
		assertEquals("0827", LauarUtil.getLauar2(new GregorianCalendar(2013, 9, 1)));
		// 31 January 2014 is lunar 0101, and the day before is 1230, the last day of the 12th
		// month.
		assertEquals("0101", LauarUtil.getLauar2(new GregorianCalendar(2014, 0, 31)));
		assertEquals("1230", LauarUtil.getLauar2(new GregorianCalendar(2014, 0, 30)));
		// day 9 of the leap 9th month holds no holiday
		assertEquals("", LauarUtil.getLauar2(new GregorianCalendar(2014, 10, 1)));
	}

	private String month(String curDate, String kpiCode) throws Exception {
		// A fresh UTF-8 response keeps each render apart. curDate and kpi_code reach the tag as
		// request attributes.
		response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		MockPageContext pc = new MockPageContext(servletContext, request, response);
		request.setAttribute("curDate", curDate);
		request.setAttribute("kpi_code", kpiCode);
		CalendarTag t = new CalendarTag();
		t.setPageContext(pc);
		t.doEndTag();
		// Flushing the page context's writer moves the tag's buffered output into the response
		// before it is read.
		pc.getOut().flush();
		return response.getContentAsString();
	}

	@Test
	public void monthGridHolidaysAndKpiValues() throws Exception {
		String s = month("20130919", null);
		// 2013-09-01 is a Sunday: six empty cells (Monday to Saturday) then a red 1
		assertTrue(s, s.indexOf("周1") < s.indexOf("周日") && s.split("&nbsp;").length == 7);
		// The Sunday 1 is shown in red inside its own link, while a weekday such as 2 has no font
		// wrapper.
		assertTrue(s.contains("<a href='PortalIndex.action?curDate=20130901'><font color='#C60B02'><div style='font:normal 14px arial; margin-top:3px;'>1</div>"));
		assertTrue(s.contains("curDate=20130902'><div"));
		// Only the current day's cell carries the curdt class.
		assertTrue(s.contains("class='curdt'>\n<a href='PortalIndex.action?curDate=20130919'>"));
		assertTrue(s.contains(">10<font style='font-size:12px; color:#0066FF'>(教师节)"));
		assertTrue(s.contains(">19<font style='font-size:12px; color:#0066FF'>(中秋节)"));
		assertTrue(s.contains("curDate=20130930'>"));
		// The grid stops at 30 September and links no day of October.
		assertFalse(s.contains("curDate=20131001"));
		assertTrue(month("20131001", null).contains(">1<font style='font-size:12px; color:#0066FF'>(国庆节)"));
		// summed over the branches; code 6 (a rate) averaged and shown as a percentage
		daoHelper.execute("delete from dm_key_kpi_d where day_id like '2099%'");
		// 2099 days keep these rows apart from other data, and they are deleted before and after
		// the checks.
		daoHelper.execute("insert into dm_key_kpi_d(day_id, month_id, fd_id, kpi_code, kpi_value) values ('20990915', '209909', 1, 1, 1000.4),"
				+ " ('20990915', '209909', 2, 1, 234567), ('20990915', '209909', 1, 6, 0.1), ('20990915', '209909', 2, 6, 0.2)");
		// With no kpi_code, only code 1 rows count: 1000.4 + 234567 = 235567.4, shown grouped as
		// 235,567.
		assertTrue(month("20990901", null).contains(">235,567</div>"));
		// (0.1 + 0.2) / 2 = 0.15, shown as 15.00%.
		assertTrue(month("20990901", "6").contains(">15.00%</div>"));
		daoHelper.execute("delete from dm_key_kpi_d where day_id like '2099%'");
	}
}

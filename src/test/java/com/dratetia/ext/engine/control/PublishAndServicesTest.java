/*
 * Drives ReportManagerAction as it publishes and deletes saved olap and report pages, then calls
 * appraise service classes and the KPI description through ExtControlServlet. Publishing writes an
 * XML file into usave under the web root and keeps one olap_user_release row per page, updating
 * that row on a second release. Every row the tests create uses an id in 90600–90610. cleanUp
 * deletes that range before and after each test, so an aborted run leaves nothing behind for the
 * next one.
 */
package com.dratetia.ext.engine.control;

import static org.junit.Assert.*;

import com.dratetia.WebTestSupport;
import com.dratetia.vdop.util.LoginUser;
import com.dratetia.vdop.util.VDOPUtils;
import com.dratetia.vdop.web.report.ReportManagerAction;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;

/**
 * Publishing (reportManager!releaseMore / deleteMore) and the engine's calls into the services and the KPI description.
 */
public class PublishAndServicesTest extends WebTestSupport {
	/**
	 * The written XML is checked for the table, income, chart and line parts of this page JSON.
	 */
	private static final String PAGE = "{\"comps\":[{\"type\":\"table\",\"id\":\"t1\",\"tableJson\":{\"cols\":[{\"type\":\"kpi\",\"id\":\"income\"}]}},"
			+ "{\"type\":\"chart\",\"id\":\"c1\",\"chartJson\":{\"type\":\"line\"}}]}";

	private File usave() {
		// Released files land under the real path of "/". File.delete on this directory only
		// succeeds once it is empty, so the tests delete the file first.
		return new File(servletContext.getRealPath("/"), "usave");
	}

	private void sql(String sql) {
		daoHelper.execute(sql);
	}

	/**
	 * ids and types are comma lists paired by position, so "90601,90602" with "olap,olap" releases
	 * two olap pages.
	 */
	private ReportManagerAction manager(String ids, String types) {
		ReportManagerAction a = new ReportManagerAction();
		a.setDaoHelper(daoHelper);
		a.setIds(ids);
		a.setTypes(types);
		return a;
	}

	private List<Map<String, Object>> releases(String income, int id) {
		// A release row is found by income, the page kind, and income_id, the saved page id.
		return daoHelper.queryForList("select * from olap_user_release where income = '" + income + "' and income_id = " + id);
	}

	@Before
	@After
	public void cleanUp() {
		// Each entry ends with its id column, so appending "between 90600 and 90610" turns it into
		// a range delete. code_site is reached through the appraise schema.
		for (String t : new String[] { "olap_user_save where pageid", "report_user_save where pageid", "olap_user_release where income_id",
				"src_wb_info where wb_id", "src_dp_info where ctx_id", "appraise.code_site where site_id" }) {
			sql("delete from " + t + " between 90600 and 90610");
		}
	}

	private void savePage(String table, int id) {
		sql("insert into " + table + "(pageid, userid, pagename, pageinfo) values(" + id + ", '1', 'p" + id + "', '" + PAGE + "')");
	}

	private void assertHoldsComps(File f) throws Exception {
		String xml = FileUtils.readFileToString(f, "UTF-8");
		assertTrue(xml, xml.contains("type=\"table\"") && xml.contains("income") && xml.contains("type=\"chart\"") && xml.contains("line"));
	}

	@Test
	public void releaseOlapInsertsThenUpdatesOrRewritesItsFile() throws Exception {
		login();
		savePage("olap_user_save", 90601);
		savePage("olap_user_save", 90602);
		// 90602 already has a release row naming file t90602. Releasing it must rewrite
		// usave/t90602.xml, while 90601 gets a new row.
		sql("insert into olap_user_release(name, file, income, income_id) values('p90602', 't90602', 'olap', 90602)");
		File f = new File(usave(), "t90602.xml");
		try {
			manager("90601,90602", "olap,olap").releaseMore();
			assertEquals(1, releases("olap", 90601).size());
			assertHoldsComps(f);
			assertTrue(FileUtils.readFileToString(f, "UTF-8").contains("kpiOther"));
			// The saved page changes to an empty comps list, so the second release must update the
			// existing row's pageinfo instead of adding a row.
			sql("update olap_user_save set pageinfo = '{\"comps\":[]}' where pageid = 90601");
			manager("90601", "olap").releaseMore();
			List<Map<String, Object>> r = releases("olap", 90601);
			assertEquals(1, r.size());
			assertEquals("{\"comps\":[]}", r.get(0).get("pageinfo"));
		} finally {
			f.delete();
			usave().delete();
		}
	}

	@Test
	public void releaseReportWritesFileThenRewritesIt() throws Exception {
		login();
		savePage("report_user_save", 90603);
		// A report page with no release row yet gets a new row whose file name is 14 digits.
		manager("90603", "report").releaseMore();
		List<Map<String, Object>> r = releases("report", 90603);
		assertEquals(1, r.size());
		File f = new File(usave(), r.get(0).get("file") + ".xml");
		try {
			assertTrue(r.get(0).get("file").toString().matches("\\d{14}"));
			assertHoldsComps(f);
			// The file is removed before the second release, which must write it again under the
			// same name and keep a single row.
			f.delete();
			manager("90603", "report").releaseMore();
			assertHoldsComps(f);
			assertEquals(1, releases("report", 90603).size());
		} finally {
			f.delete();
			usave().delete();
		}
	}

	@Test
	public void deleteMoreRemovesBothKinds() {
		savePage("olap_user_save", 90604);
		savePage("report_user_save", 90604);
		// The same id appears twice, and each type sends the delete to its own table,
		// olap_user_save or report_user_save.
		manager("90604,90604", "olap,report").deleteMore();
		assertEquals(0, daoHelper.queryForInt("select count(*) from olap_user_save where pageid = 90604")
				+ daoHelper.queryForInt("select count(*) from report_user_save where pageid = 90604"));
	}

	private String call(String path, String... params) throws Exception {
		// A new servlet is initialised on the shared servlet context. The servlet path picks the
		// route, and the response body is returned.
		ExtControlServlet s = new ExtControlServlet();
		s.init(new MockServletConfig(servletContext));
		request.setServletPath(path);
		params(params);
		s.service(request, response);
		return response.getContentAsString();
	}

	private String service(String cls, String method, String... params) throws Exception {
		// The request is rebuilt and user 906 is put in the session. The services take the user
		// from there, as the feedback row's user_id shows.
		setUpRequest();
		request.getSession().setAttribute(VDOPUtils.LOGIN_USER, new LoginUser("906", "t906", "20130910"));
		// The service class and method are prepended as name/value pairs. For example,
		// ("FeedbackService", "save", "name", "n") becomes serviceid,
		// com.dratetia.vdop.service.appraise.FeedbackService, method, save, name, n.
		String[] p = new String[params.length + 4];
		System.arraycopy(new String[] { "serviceid", "com.dratetia.vdop.service.appraise." + cls, "method", method }, 0, p, 0, 4);
		System.arraycopy(params, 0, p, 4, params.length);
		call("/control/extService", p);
		return response.getRedirectedUrl();
	}

	@Test
	public void chgCompanyChangesTheUsersSite() throws Exception {
		sql("delete from sc_login_user where user_id = '906'");
		sql("insert into sc_login_user(user_id, login_name, password, site_id) values('906', 't906', 'x', '1')");
		service("ChgCompanyService", "chg", "comp", "7");
		// Stripping every non-digit from the list's text leaves just the site_id value, here 7.
		assertEquals("7", daoHelper.queryForList("select site_id from sc_login_user where user_id = '906'").toString().replaceAll("\\D", ""));
		sql("delete from sc_login_user where user_id = '906'");
	}

	@Test
	public void feedbackSavesARow() throws Exception {
		sql("delete from user_feedback where user_id = '906'");
		// The feedback row takes user_id from the session user 906 and the other columns from the
		// request parameters.
		service("FeedbackService", "save", "name", "n", "tel", "1", "email", "e@x", "ctx", "c");
		assertEquals("[{user_id=906, user_name=n, tel=1, email=e@x, feedback_ctx=c}]",
				daoHelper.queryForList("select user_id, user_name, tel, email, feedback_ctx from user_feedback where user_id = '906'").toString());
		sql("delete from user_feedback where user_id = '906'");
	}

	@Test
	public void verifyDataUpdatesTheIncomesTableAndRedirects() throws Exception {
		sql("insert into src_wb_info(wb_id) values(90601), (90602), (90603)");
		sql("insert into src_dp_info(ctx_id) values(90601), (90602), (90603)");
		// Repeating the id parameter passes two ids. 90603 is left out and must keep its initial
		// flags.
		String[] ids = { "id", "90601", "id", "90602" };
		String url = "/bi3g/report!view.action?mvid=appraise.VerifyData";
		// Per the checks below, income 1 acts on src_wb_info and income 2 on src_dp_info. Each
		// call ends by redirecting to the VerifyData report view.
		assertEquals(url, service("VerifyDataService", "set2pj", "income", "1", "code_pj", "5", ids[0], ids[1], ids[2], ids[3]));
		assertEquals(url, service("VerifyDataService", "setnot2pj", "income", "2", ids[0], ids[1], ids[2], ids[3]));
		assertEquals(url, service("VerifyDataService", "verify", "income", "1", ids[0], ids[1], ids[2], ids[3]));
		assertEquals(url, service("VerifyDataService", "verify", "income", "2", ids[0], ids[1], ids[2], ids[3]));
		// %1$s reuses the first argument, so "wb_id" gives " where wb_id > 90600 order by wb_id".
		String q = " where %s > 90600 order by %1$s";
		assertEquals("[{is_pj=1, pj_id=5, is_verify=1}, {is_pj=1, pj_id=5, is_verify=1}, {is_pj=0, pj_id=null, is_verify=0}]",
				daoHelper.queryForList("select is_pj, pj_id, is_verify from src_wb_info" + String.format(q, "wb_id")).toString());
		// setnot2pj marks rows with is_pj -1 and leaves pj_id null, while set2pj stores is_pj 1
		// and the code_pj 5.
		assertEquals("[{is_pj=-1, pj_id=null, is_verify=1}, {is_pj=-1, pj_id=null, is_verify=1}, {is_pj=0, pj_id=null, is_verify=0}]",
				daoHelper.queryForList("select is_pj, pj_id, is_verify from src_dp_info" + String.format(q, "ctx_id")).toString());
	}

	@Test
	public void kpiDescAnswersTheSitesInOrder() throws Exception {
		// replace into keeps the seed from failing if the rows are already there.
		sql("replace into appraise.code_site values(90601, 'a'), (90603, 'c')");
		String json = call("/control/kpiDesc", "kpidesc", "com.dratetia.vdop.service.appraise.JZFXKpiDescImpl", "jzids", "90603,90601");
		// jzids lists 90603 before 90601, and the answer keeps that order, so c comes before a.
		// Each entry carries unit 条 and a name_desc built from 和 and the site name.
		assertTrue(json, json.matches("\\[\\{\"name\":\"c\",.*\"unit\":\"条\",\"name_desc\":\"和c.*\\{\"name\":\"a\",.*\\]"));
	}
}

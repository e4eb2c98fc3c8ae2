/*
 * Runs DataSourceAction's save, update, get, list, paged list and delete on a data source with
 * dsid meta_ds. Its answers are read through out().
 */
package com.dratetia.vdop.web.report;

import static org.junit.Assert.*;

import org.junit.Test;

public class DataSourceActionTest extends MetaTestSupport {
	@Test
	public void savesUpdatesListsAndDeletesDataSource() throws Exception {
		login();
		DataSourceAction a = new DataSourceAction();
		a.setDaoHelper(daoHelper);
		a.setDsid("meta_ds");
		// Removes any meta_ds left by an earlier run, so the first save is a new one.
		a.del();
		a.setContent("{\"dsid\":\"meta_ds\",\"v\":1}");
		a.saveds();
		a.saveds();
		// The first save answered y and the second answered n, because the dsid already existed.
		assertEquals("yn", out());
		a.setContent("{\"dsid\":\"meta_ds\",\"v\":2}");
		a.update();
		a.getDs();
		assertEquals("{\"dsid\":\"meta_ds\",\"v\":2}", out());
		a.list();
		assertTrue(out().contains("{\"dsid\":\"meta_ds\",\"v\":2}"));
		a.setPage(1);
		a.setRows(1000);
		// The paged list reports the total of all data sources. Each row gains loginName from the
		// logged-in user, admin.
		a.list2();
		String s = out();
		assertTrue(s, s.startsWith("{\"total\":" + n("select count(*) from olap_datasource") + ",\"rows\":[")
				&& s.contains("{\"dsid\":\"meta_ds\",\"v\":2,\"loginName\":\"admin\"}"));
		a.del();
		assertEquals(0, n("select count(*) from olap_datasource where dsid = 'meta_ds'"));
	}
}

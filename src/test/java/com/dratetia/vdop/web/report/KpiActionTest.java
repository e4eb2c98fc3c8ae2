/*
 * Runs KpiAction through a full round trip against the database: it saves a KPI group and two
 * KPIs, lists and fetches them, updates both, then deletes the KPIs and the group. Each action
 * writes to the shared mock response, so out() is read after every call to get only that call's
 * output.
 */
package com.dratetia.vdop.web.report;

import static org.junit.Assert.*;

import org.junit.Test;

public class KpiActionTest extends MetaTestSupport {
	@Test
	public void managesGroupsAndKpis() throws Exception {
		// Clears rows left by an earlier failed run; the like patterns match only this test's keys
		// and group names.
		daoHelper.execute("delete from sc_kpi_desc where tkey like 'meta_k%'");
		daoHelper.execute("delete from olap_kpi_list where kpi_desc_key like 'meta_k%'");
		daoHelper.execute("delete from olap_kpi_group where name like 'meta kpis%'");
		KpiAction a = new KpiAction();
		a.setDaoHelper(daoHelper);
		params("name", "meta kpis", "ord", "9");
		a.saveGroup();
		String gid = out();
		assertEquals(1, n("select count(*) from olap_kpi_group where name = 'meta kpis' and id = " + gid));
		// Name/value pairs, where index 1 is kpi_name and index 3 is kpi_desc_key; the second save
		// replaces both to add a second KPI.
		String[] kpi = { "kpi_name", "meta kpi", "kpi_desc_key", "meta_k1", "unit", "元", "kpi_table_id", gid, "fmt", "#,##0", "aggre", "sum",
				"rate", "", "calc_kpi", "0", "name_desc", "about" };
		params(kpi);
		a.saveKpi();
		// The empty rate is expected to be stored as null.
		int rid = n("select rid from olap_kpi_list where kpi_desc_key = 'meta_k1' and rate is null and kpi_table_id = " + gid);
		assertEquals(1, n("select count(*) from sc_kpi_desc where tkey = 'meta_k1' and name = 'meta kpi' and name_desc = 'about'"));
		kpi[3] = "meta_k2";
		kpi[1] = "meta kpi2";
		params(kpi);
		a.saveKpi();

		a.setGroupId(gid);
		a.setPage(1);
		a.setRows(1);
		a.listKpi();
		String s = out();
		// With one row per page, total still counts both KPIs while the page holds only the first,
		// so meta_k2 is absent.
		assertTrue(s, s.contains("\"total\":2") && s.contains("\"rid\":" + rid + ",") && !s.contains("meta_k2"));
		a.listKpi2();
		assertTrue(out().contains("meta_k2"));
		a.listGroup();
		s = out();
		assertTrue(s, s.contains("\"id\":" + gid + ",") && s.contains("\"text\":\"meta kpis\"") && s.contains("icon-kpigroup"));
		a.setKpiId("" + rid);
		a.getKpi();
		assertTrue(out().contains("\"name_desc\":\"about\""));

		// With the description row gone, the first update must recreate it, and the second must
		// change it without adding a duplicate.
		daoHelper.execute("delete from sc_kpi_desc where tkey = 'meta_k1'");
		params("rid", "" + rid, "kpi_name", "meta kpi1", "kpi_desc_key", "meta_k1", "unit", "u", "kpi_table_id", gid, "rate", "100", "name_desc", "new");
		a.updateKpi();
		request.setParameter("name_desc", "newer");
		a.updateKpi();
		assertEquals(1, n("select count(*) from sc_kpi_desc where tkey = 'meta_k1' and name = 'meta kpi1' and name_desc = 'newer'"));
		assertEquals(100, n("select rate from olap_kpi_list where rid = " + rid + " and unit = 'u'"));

		params("id", gid, "name", "meta kpis2", "ord", "8");
		a.updateGroup();
		a.getGroup();
		assertTrue(out().contains("\"name\":\"meta kpis2\""));
		// Deleting a group that still holds KPIs is expected to throw and leave the group in
		// place.
		try {
			a.delKpiGroup();
			fail("group with KPIs deleted");
		} catch (Exception e) {
			assertEquals(1, n("select count(*) from olap_kpi_group where id = " + gid));
		}
		a.setKpiId(rid + "," + n("select rid from olap_kpi_list where kpi_desc_key = 'meta_k2'"));
		a.setKpiDescKey("meta_k1,meta_k2");
		a.delKpi();
		assertEquals(0, n("select count(*) from olap_kpi_list where kpi_table_id = " + gid) + n("select count(*) from sc_kpi_desc where tkey like 'meta_k%'"));
		a.delKpiGroup();
		assertEquals(0, n("select count(*) from olap_kpi_group where id = " + gid));
	}
}

/*
 * Seeds a kpi group, kpis, dimensions and table metadata with ids 9401–9403. It then checks which
 * kpis OlapIndexAction lists, and which dimensions DimsAction finds shared by the tables of the
 * chosen kpis. In olap_table_col_meta, col_type 2 rows tie a kpi to a table and col_type 1 rows
 * tie a dimension to it. ttype 1 marks a day table and 2 a month table.
 */
package com.dratetia.vdop.web.olap;

import static org.junit.Assert.*;

import com.dratetia.WebTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OlapTest extends WebTestSupport {
	/**
	 * Each entry ends with its id column, and clean appends "between 9401 and 9403" to it.
	 */
	private static final String[] CLEAN = { "olap_kpi_group where id", "olap_kpi_list where rid", "olap_dim_list where dim_id",
			"olap_table_meta where tid", "olap_table_col_meta where tid" };

	/** Group 9401 with kpis 9401 (day table 9401) and 9402 (day table 9402, month table 9403); dims 9401 in both day tables, 9402 in 9401 only. */
	@Before
	public void rows() {
		// Cleaning first removes leftovers of an aborted run, which would otherwise collide with
		// the fixed ids.
		clean();
		daoHelper.execute("insert into olap_kpi_group(id, name, ord) values(9401, 'olap_grp', 0)");
		daoHelper.execute("insert into olap_kpi_list(rid, kpi_name, kpi_table_id) values(9401, 'olap_k1', 9401), (9402, 'olap_k2', 9401)");
		daoHelper.execute("insert into olap_dim_list(dim_id, dim_name, dim_desc) values(9401, 'olap_d1', 'd1'), (9402, 'olap_d2', 'd2')");
		daoHelper.execute("insert into olap_table_meta(tid, tname, ttype) values(9401, 't1', 1), (9402, 't2', 1), (9403, 't3', 2)");
		daoHelper.execute("insert into olap_table_col_meta(tid, col_type, col_id) values(9401, 2, 9401), (9401, 1, 9401), (9401, 1, 9402),"
				+ " (9402, 2, 9402), (9402, 1, 9401), (9403, 2, 9402), (9403, 1, 9402)");
	}

	@After
	public void clean() {
		for (String t : CLEAN) {
			daoHelper.execute("delete from " + t + " between 9401 and 9403");
		}
	}

	/**
	 * Joins the key's values in list order with single spaces, for example "olap_k1 olap_k2".
	 */
	private static String col(List l, String key) {
		StringBuilder sb = new StringBuilder();
		for (Object o : l) {
			sb.append(((Map) o).get(key)).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void listsKpisOfTypeAndDateAndTheirTypes() {
		OlapIndexAction a = new OlapIndexAction();
		a.setDaoHelper(daoHelper);
		assertEquals("success", a.execute());
		a.setKtype("9401");
		assertEquals("kpiList", a.kpiList());
		assertEquals("olap_k1 olap_k2", col(a.getKpis(), "kpi_name"));
		// kpidate 2 keeps only kpis that have a month table. Only kpi 9402, through table 9403,
		// does.
		a.setKpidate("2");
		a.kpiList();
		assertEquals("olap_k2", col(a.getKpis(), "kpi_name"));
		assertEquals("selectKpi", a.selectKpi());
		assertTrue(col(a.getFls(), "name").contains("olap_grp"));
	}

	@Test
	public void dimsSharedByTheKpisTables() throws Exception {
		DimsAction a = new DimsAction();
		a.setDaoHelper(daoHelper);
		// With kpidate 1 and two tables, only dimension 9401 is in both day tables, so only
		// olap_d1 is found.
		a.setKpidate("1");
		a.setKpiIds("9401,9402");
		a.setTableCnt("2");
		assertEquals("success", a.execute());
		assertEquals("olap_d1", col(a.getDims(), "dim_name"));
		// Kpi 9401's single day table holds both dimensions.
		a.setKpiIds("9401");
		a.setTableCnt("1");
		a.execute();
		assertEquals("olap_d1 olap_d2", col(a.getDims(), "dim_name"));
		a.setKpiIds("9402");
		a.setKpidate(null);
		// queryDims answers by writing JSON to the response and returns null.
		assertNull(a.queryDims());
		String s = response.getContentAsString();
		// no kpidate: the month table 9403 counts too
		assertTrue(s, s.startsWith("[{") && s.contains("\"olap_d1\"") && s.contains("\"olap_d2\""));
	}
}

/*
 * Walks CubeAction through saving, listing, reading, updating and deleting a cube, whose
 * definition lives in olap_table_meta with one olap_table_col_meta row per column. The JSON
 * answers are read back through out().
 */
package com.dratetia.vdop.web.report;

import static org.junit.Assert.*;

import org.junit.Test;

public class CubeActionTest extends MetaTestSupport {
	/**
	 * Builds a dimension column (col_type 1) in relaxed JSON with unquoted keys. For example,
	 * dim("day", 1) gives col_id 1, col_name 'day_id' and alias 'day'.
	 */
	private static String dim(String name, int ord) {
		return "{col_type:1,col_id:" + ord + ",col_name:'" + name + "_id',alias:'" + name + "',ord:" + ord + ",dim_name:'" + name + "'}";
	}

	@Test
	public void savesListsGetsUpdatesAndDeletesCube() throws Exception {
		daoHelper.execute("insert into olap_kpi_list(kpi_name, calc_kpi) values('meta_cube_kpi', 0)");
		// The highest rid is taken as the kpi row just inserted.
		int kpi = n("select max(rid) from olap_kpi_list");
		// The kpi column (col_type 2) points at that rid, and calc:1 is sent along with it.
		String kpis = ",kpi:[{col_type:2,col_id:" + kpi + ",col_name:'amt',alias:'amt',ord:1,jszb:1,calc:1}]}";
		CubeAction a = new CubeAction();
		a.setDaoHelper(daoHelper);
		a.setJson("{tname:'meta_fact',tdesc:'meta cube',ds_id:1,dim:[" + dim("month", 2) + "," + dim("day", 1) + "]" + kpis);
		a.saveCube();
		int tid = n("select max(tid) from olap_table_meta");
		// With month listed before day, the cube still gets ttype 1 and dateCol day_id.
		assertEquals(1, n("select ttype from olap_table_meta where tid = " + tid + " and dateCol = 'day_id'"));
		// Saving copies calc:1 onto the kpi's calc_kpi.
		assertEquals(1, n("select calc_kpi from olap_kpi_list where rid = " + kpi));
		a.list();
		assertTrue(out().contains("\"tdesc\":\"meta cube\""));
		a.setId(String.valueOf(tid));
		a.getTable();
		String t = out();
		assertTrue(t, t.contains("\"dim\":[{") && t.contains("\"dim_name\":\"day\"") && t.contains("\"jszb\":1"));

		a.setJson("{tid:" + tid + ",tdesc:'meta cube2',dim:[" + dim("year", 4) + "," + dim("month", 2) + "]" + kpis.replace("calc:1", "calc:0"));
		a.updateCube();
		// With year and month dimensions, the cube becomes ttype 2 with dateCol month_id. Its
		// columns are replaced by three: two dimensions and one kpi. calc:0 resets calc_kpi.
		assertEquals(2, n("select ttype from olap_table_meta where tid = " + tid + " and dateCol = 'month_id' and tdesc = 'meta cube2'"));
		assertEquals(3, n("select count(*) from olap_table_col_meta where tid = " + tid));
		assertEquals(0, n("select calc_kpi from olap_kpi_list where rid = " + kpi));

		// An id followed by extra condition text deletes nothing, and all three column rows
		// remain.
		a.setId(tid + " or 1=1");
		a.delete();
		assertEquals(3, n("select count(*) from olap_table_col_meta where tid = " + tid));
		a.setId(String.valueOf(tid));
		a.delete();
		// The plain id removes the table row and all its column rows.
		assertEquals(0, n("select count(*) from olap_table_col_meta where tid = " + tid) + n("select count(*) from olap_table_meta where tid = " + tid));
		daoHelper.execute("delete from olap_kpi_list where rid = " + kpi);
	}
}

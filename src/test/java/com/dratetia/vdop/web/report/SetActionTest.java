/*
 * Checks two SetAction jobs against seeded database rows. match links each release to the saved
 * page of its own type, and setCubeDates derives each dataset's date range from its fact table.
 * Each test inserts its own rows under meta_ names and deletes them at the end.
 */
package com.dratetia.vdop.web.report;

import static org.junit.Assert.*;

import org.junit.Test;

public class SetActionTest extends MetaTestSupport {
	@Test
	public void matchGivesReleasesTheirSavedPageOfTheirOwnType() {
		daoHelper.execute("delete from olap_user_release where name in ('meta_page', 'meta_rpt')");
		daoHelper.execute("insert into olap_user_save(userid, pagename) values('1', 'meta_page')");
		daoHelper.execute("insert into report_user_save(userid, pagename) values('1', 'meta_rpt')");
		int page = n("select pageid from olap_user_save where pagename = 'meta_page'");
		int rpt = n("select pageid from report_user_save where pagename = 'meta_rpt'");
		// meta_rpt appears under both types, but only report_user_save has a page of that name, so
		// only its report release may get an id.
		daoHelper.execute("insert into olap_user_release(name, income) values('meta_page', 'olap'), ('meta_rpt', 'report'), ('meta_rpt', 'olap')");
		SetAction a = new SetAction();
		a.setDaoHelper(daoHelper);
		a.match();
		assertEquals(page, n("select income_id from olap_user_release where name = 'meta_page'"));
		assertEquals(rpt, n("select income_id from olap_user_release where name = 'meta_rpt' and income = 'report'"));
		// no OLAP page is named meta_rpt
		assertEquals(0, n("select count(income_id) from olap_user_release where name = 'meta_rpt' and income = 'olap'"));
		daoHelper.execute("delete from olap_user_release where name in ('meta_page', 'meta_rpt')");
		daoHelper.execute("delete from olap_user_save where pagename = 'meta_page'");
		daoHelper.execute("delete from report_user_save where pagename = 'meta_rpt'");
	}

	/** Inserts a cube over meta_fact with date dimensions of the given types, and a dataset; answers the dataset id. */
	private int cube(String... types) {
		daoHelper.execute("insert into olap_dataset_list(name) values('meta_set')");
		// The new id is taken as the largest one, so this relies on no other insert running in
		// between.
		int ds = n("select max(ds_id) from olap_dataset_list");
		daoHelper.execute("insert into olap_table_meta(tname, ds_id) values('meta_fact', " + ds + ")");
		int tid = n("select max(tid) from olap_table_meta");
		for (String t : types) {
			daoHelper.execute("insert into olap_dim_list(dim_name, dim_type) values('meta_set', '" + t + "')");
			// Each date dimension maps to a column named like day_id, which matches a column of
			// meta_fact.
			daoHelper.execute("insert into olap_table_col_meta(tid, col_type, col_id, col_name) select " + tid + ", 1, max(dim_id), '"
					+ t + "_id' from olap_dim_list");
		}
		return ds;
	}

	@Test
	public void setCubeDatesTakesFinestDateColumnWidened() throws Exception {
		daoHelper.execute("create table if not exists meta_fact(day_id varchar(8), month_id varchar(6), year_id varchar(4))");
		daoHelper.execute("delete from meta_fact");
		// The '-' and null values are expected to be ignored when finding each column's range.
		daoHelper.execute("insert into meta_fact values('20130105', '201302', '2012'), ('20130320', '201305', '2014'), ('-', null, '-')");
		// Types are passed in mixed order, so the finest one must be chosen regardless of order.
		// With month finest, 201302 to 201305 widens to 20130201-20130531, and years 2012 to 2014
		// widen to 20120101-20141231.
		int[] ds = { cube("year", "day", "month"), cube("year", "month"), cube("year") };
		SetAction a = new SetAction();
		a.setDaoHelper(daoHelper);
		a.setCubeDates();
		String[] want = { "20130105-20130320", "20130201-20130531", "20120101-20141231" };
		for (int i = 0; i < ds.length; i++) {
			// The row map prints as {d=...}, and the regex keeps only the value.
			assertEquals(want[i], daoHelper.queryForList("select concat(mindt, '-', maxdt) d from olap_dataset_list where ds_id = " + ds[i]).get(0).toString()
					.replaceAll("\\{d=(.*)\\}", "$1"));
		}
		// Column metadata is removed first because its subquery needs the olap_table_meta rows
		// still present.
		daoHelper.execute("delete from olap_table_col_meta where tid in (select tid from olap_table_meta where tname = 'meta_fact')");
		daoHelper.execute("delete from olap_table_meta where tname = 'meta_fact'");
		daoHelper.execute("delete from olap_dim_list where dim_name = 'meta_set'");
		daoHelper.execute("delete from olap_dataset_list where name = 'meta_set'");
		daoHelper.execute("drop table meta_fact");
	}
}

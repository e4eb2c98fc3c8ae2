/*
 * Runs DimAction over dimension groups and dimensions. Save and update read their fields from
 * request parameters set with params(); the list, get and delete calls use setters. Checks cover
 * the list filters, the group tree, and that a group can only be deleted once it holds no
 * dimensions.
 */
package com.dratetia.vdop.web.report;

import static org.junit.Assert.*;

import org.junit.Test;

public class DimActionTest extends MetaTestSupport {
	@Test
	public void managesGroupsAndDimensions() throws Exception {
		// Rows left by an earlier run are removed by name and group id, so the counts below start
		// clean.
		daoHelper.execute("delete from olap_dim_list where dim_name like 'meta_dim%'");
		daoHelper.execute("delete from olap_dim_group where group_id = 'meta_g'");
		DimAction a = new DimAction();
		a.setDaoHelper(daoHelper);
		params("group_id", "meta_g", "group_name", "meta group", "ord", "9");
		a.saveGroup();
		params("group_id", "meta_g", "group_name", "meta group2", "ord", "8");
		a.updateGroup();
		params("dim_name", "meta_dim", "dim_desc", "d", "dim_type", "frd", "dim_ord", "1", "group_type", "meta_g");
		a.saveDim();
		// An empty group_type leaves meta_dim2 outside every group.
		params("dim_name", "meta_dim2", "dim_desc", "d2", "dim_type", "frd", "dim_ord", "2", "group_type", "");
		a.saveDim();
		int id = n("select dim_id from olap_dim_list where dim_name = 'meta_dim'");
		params("dim_id", "" + id, "dim_name", "meta_dim", "dim_desc", "d1", "dim_ord", "1", "group_type", "meta_g");
		a.updateDim();

		a.setPage(1);
		a.setRows(1000);
		// A group id as gtype lists that group's dimensions together with the group name.
		a.setGtype("meta_g");
		a.list();
		String s = out();
		assertTrue(s, s.startsWith("{") && s.contains("\"total\":1") && s.contains("\"dim_desc\":\"d1\"") && s.contains("\"group_name\":\"meta group2\""));
		// "fzw" lists every dimension with a non-empty group_type, and "wfzw" only the ungrouped
		// ones.
		a.setGtype("fzw");
		a.list();
		assertTrue(out().contains("\"total\":" + n("select count(*) from olap_dim_list where length(group_type) > 0")));
		a.setGtype("wfzw");
		a.list();
		s = out();
		assertTrue(s, s.contains("meta_dim2") && !s.contains("\"meta_dim\""));
		// A gtype holding quotes and a condition matches no group, so the total is 0.
		a.setGtype("x' or '1'='1");
		a.list();
		assertTrue(out().contains("\"total\":0"));
		// An empty gtype lists every dimension.
		a.setGtype("");
		a.list();
		assertTrue(out().contains("\"total\":" + n("select count(*) from olap_dim_list")));
		a.listDims();
		assertTrue(out().contains("meta_dim2"));
		a.listGroup();
		s = out();
		// The group tree nests groups under children and also holds a wfzw entry.
		assertTrue(s, s.contains("\"children\":[") && s.contains("\"id\":\"meta_g\"") && s.contains("\"text\":\"meta group2\"") && s.contains("\"id\":\"wfzw\""));
		a.setGroupId("meta_g");
		a.getGroup();
		assertTrue(out().contains("\"ord\":8"));
		a.setDimid("" + id);
		a.getDim();
		assertTrue(out().contains("\"dim_desc\":\"d1\""));

		// delGroup must throw while meta_dim still belongs to meta_g, and the group row must stay.
		try {
			a.delGroup();
			fail("group with dimensions deleted");
		} catch (Exception e) {
			assertEquals(1, n("select count(*) from olap_dim_group where group_id = 'meta_g'"));
		}
		int id2 = n("select dim_id from olap_dim_list where dim_name = 'meta_dim2'");
		// With this dimid, meta_dim is deleted and meta_dim2 remains, leaving one meta_dim row.
		a.setDimid(id + ",0 or dim_name = 'meta_dim2'");
		a.delDim();
		assertEquals(1, n("select count(*) from olap_dim_list where dim_name like 'meta_dim%'"));
		a.setDimid(id2 + "");
		a.delDim();
		assertEquals(0, n("select count(*) from olap_dim_list where dim_name like 'meta_dim%'"));
		// Once both dimensions are gone, the now-empty group can be deleted.
		a.delGroup();
		assertEquals(0, n("select count(*) from olap_dim_group where group_id = 'meta_g'"));
	}
}

/*
 * Runs maintenance jobs over saved and released pages and over cube metadata. match links release
 * records to saved pages whose page name equals the release name, once for report pages and once
 * for olap pages. setCubeDates visits every table in olap_table_meta. For each one,
 * updateSubjectDate picks the most detailed date column, reads its min and max values, pads them
 * to eight characters and stores them on the dataset row.
 */
package com.dratetia.vdop.web.report;

import com.dratetia.ext.engine.dao.DaoHelper;
import com.dratetia.vdop.ser.bireport.ChartService;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;

public class SetAction {

	private DaoHelper daoHelper;

	/**
	 * Returns the fixed result "success" with no other work.
	 */
	public String execute() {
		return "success";
	}

	@SuppressWarnings("unchecked")
	public void matchRelease(String type) {
		// 获取 已经发布
		String sql = "select c.pageid, c.pagename, t.name, t.rid from "
				+ ("olap".equals(type) ? "olap_user_save" : "report_user_save")
				+ " c, olap_user_release t where c.pagename = t.name and t.income = '"
				+ ("olap".equals(type) ? "olap" : "report") + "'";
		List<Map<String, Object>> ls = daoHelper.queryForList(sql);
		for (int i = 0; i < ls.size(); i++) {
			Map<String, Object> m = ls.get(i);
			final Object rid = m.get("rid");
			final Object pageid = m.get("pageid");
			String upsql = "update olap_user_release set income_id = ? where rid = ?";
			daoHelper.execute(upsql, new PreparedStatementCallback() {
				@Override
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					ps.setObject(1, pageid);
					ps.setObject(2, rid);
					ps.executeUpdate();
					return null;
				}
			});
		}
	}

	/**
	 * Report pages are matched first, then olap pages.
	 */
	public String match() {
		matchRelease("report");
		matchRelease("olap");
		return null;
	}

	/**
	 * 查询 所有 的表，设置 每个表 的 开始 结束 时间
	 * 
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public void setCubeDates() throws IOException {
		// Visits every row of olap_table_meta and passes its tid to updateSubjectDate; a table
		// with no date columns is skipped there.
		String sql = "select tid, tname from olap_table_meta t";
		List<Map<String, Object>> ls = daoHelper.queryForList(sql);
		for (int i = 0; i < ls.size(); i++) {
			Map<String, Object> m = ls.get(i);
			String id = m.get("tid").toString();
			updateSubjectDate(id);
		}
	}

	/**
	 * 更新 相关分析主题时间
	 * 
	 * @param tid
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public void updateSubjectDate(String tid) throws IOException {
		List<Map<String, Object>> ls = daoHelper.getSqlMapClientTemplate().queryForList("bi.report.meta.queryDateCols", tid);
		if (ls.size() == 0) {
			return;
		}
		Map<String, Object> target = null;

		// 1.先选出 最优列(日期最明细的列)
		int minDate = 4;
		for (int i = 0; i < ls.size(); i++) {
			Map<String, Object> m = ls.get(i);
			int curDate = ChartService.type2value((String) m.get("dim_type"));
			if (curDate <= minDate) {
				minDate = curDate;
				target = m;
			}
		}

		// 2.从 最优列 取出 数据
		String sql = "select max(" + target.get("col_name") + ") mx, min("
				+ target.get("col_name") + ") mn from " + target.get("tname")
				+ " where " + target.get("col_name") + " is not null and "
				+ target.get("col_name") + " != '-'";
		List<Map<String, Object>> dts = daoHelper.queryForList(sql);

		// 3.更新 主题 起始结束 时间
		if (dts.size() > 0) {
			Map<String, Object> m = dts.get(0);
			String max = (String) m.get("mx");
			String min = (String) m.get("mn");

			// 排除 空串
			if (max == null || max.length() == 0 || min == null
					|| min.length() == 0) {
				return;
			}

			// Pads to eight characters: a max of "2014" becomes "20141231", a max of "201412"
			// becomes "20141231", and a min of "2013" becomes "20130101"; values of other lengths
			// are kept as they are.
			if (max.length() == 4) {
				max = max + "1231";
			} else if (max.length() == 6) {
				max = max + "31";
			}
			if (min.length() == 4) {
				min = min + "0101";
			} else if (min.length() == 6) {
				min = min + "01";
			}

			final String minVal = min;
			final String maxVal = max;
			final Object dsid = target.get("dsid");
			// The dates go onto the olap_dataset_list row named by the chosen column's dsid.
			String upsql = "update olap_dataset_list set mindt = ?, maxdt = ? where ds_id = ?";
			daoHelper.execute(upsql, new PreparedStatementCallback() {
				@Override
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					ps.setString(1, minVal);
					ps.setString(2, maxVal);
					ps.setObject(3, dsid);
					ps.executeUpdate();
					return null;
				}
			});
		}
	}

	public DaoHelper getDaoHelper() {
		return daoHelper;
	}

	public void setDaoHelper(DaoHelper daoHelper) {
		this.daoHelper = daoHelper;
	}
}

/*
 * Marks selected review records: setnot2pj excludes them from evaluation, set2pj assigns them an
 * evaluation code, and verify flags them as checked. Each action builds one placeholder per id
 * parameter and uses src_wb_info keyed by wb_id when income is "1", or src_dp_info keyed by ctx_id
 * otherwise. It then binds the values through bindParams and redirects to appraise.VerifyData.
 */
package com.dratetia.vdop.service.appraise;

import com.dratetia.ext.engine.control.InputOption;
import com.dratetia.ext.engine.scan.ResultRef;
import com.dratetia.ext.engine.service.ServiceSupport;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;

/**
 * 校验
 * 
 * 
 */
public class VerifyDataService extends ServiceSupport {

	public void execute(InputOption option) throws Exception {

	}
	/**
	 * 设为不评价
	 * @param option
	 * @throws Exception
	 */
	@ResultRef("appraise.VerifyData")
	public void setnot2pj(InputOption option) throws Exception {
		String[] ids = option.getParamValues("id");
		// Three ids give "?,?,?"; the comma is skipped after the last one.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ids.length; i++) {
			sb.append("?");
			if (i != ids.length - 1) {
				sb.append(",");
			}
		}
		String income=option.getParamValue("income");
		if("1".equals(income)){
			// is_pj = -1 with pj_id cleared marks the records as not to be evaluated.
			String sql="update src_wb_info set is_pj = -1, pj_id = null where wb_id in ("+sb+") ";
			daoHelper.execute(sql, bindParams(ids));
		}else{
			String sql="update src_dp_info set is_pj = -1, pj_id = null where ctx_id in ("+sb+") ";
			daoHelper.execute(sql, bindParams(ids));
		}
		
		super.sendRedirect(option, "appraise.VerifyData", "", true);
		
	}

	/**
	 * 设为评价
	 * 
	 * @param option
	 * @throws Exception
	 */
	@ResultRef("appraise.VerifyData")
	public void set2pj(InputOption option) throws Exception {
		String[] ids = option.getParamValues("id");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ids.length; i++) {
			sb.append("?");
			if (i != ids.length - 1) {
				sb.append(",");
			}
		}
		
		String pjid=option.getParamValue("code_pj");
		// 参数顺序：先评价id，后记录id
		String[] params = new String[ids.length + 1];
		params[0] = pjid;
		System.arraycopy(ids, 0, params, 1, ids.length);
		String income=option.getParamValue("income");
		if("1".equals(income)){
			String sql="update src_wb_info set is_pj = 1, pj_id = ? where wb_id in ("+sb+") ";
			daoHelper.execute(sql, bindParams(params));
		}else{
			String sql="update src_dp_info set is_pj = 1, pj_id = ? where ctx_id in ("+sb+") ";
			daoHelper.execute(sql, bindParams(params));
		}
		
		super.sendRedirect(option, "appraise.VerifyData", "", true);
	}
	
	/**
	 * 验证
	 */
	@ResultRef("appraise.VerifyData")
	public void verify(InputOption option) throws Exception {
		String[] ids = option.getParamValues("id");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ids.length; i++) {
			sb.append("?");
			if (i != ids.length - 1) {
				sb.append(",");
			}
		}
		
		
		// Any income value other than "1", including a missing one, goes to src_dp_info.
		String income=option.getParamValue("income");
		if("1".equals(income)){
			String sql="update src_wb_info set is_verify = 1 where wb_id in ("+sb+") ";
			daoHelper.execute(sql, bindParams(ids));
		}else{
			String sql="update src_dp_info set is_verify = 1 where ctx_id in ("+sb+") ";
			daoHelper.execute(sql, bindParams(ids));
		}
		
		
		super.sendRedirect(option, "appraise.VerifyData", "", true);
	}

	/**
	 * 按顺序绑定参数并执行
	 */
	private PreparedStatementCallback bindParams(final String[] params) {
		return new PreparedStatementCallback() {
			public Object doInPreparedStatement(PreparedStatement ps)
					throws SQLException, DataAccessException {
				// Parameters are bound as strings at 1-based positions in array order, so the
				// array must match the placeholder order of the SQL.
				for (int i = 0; i < params.length; i++) {
					ps.setString(i + 1, params[i]);
				}
				ps.executeUpdate();
				return null;
			}
		};
	}

}

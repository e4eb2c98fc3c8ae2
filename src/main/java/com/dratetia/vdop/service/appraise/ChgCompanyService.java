/*
 * Switches the logged-in user's current unit: chg writes the comp request parameter into site_id
 * of that user's row in sc_login_user, under the schema given by VdopConstant.getSysUser();
 * execute does nothing.
 */
package com.dratetia.vdop.service.appraise;

import com.dratetia.ext.engine.control.InputOption;
import com.dratetia.ext.engine.service.ServiceSupport;
import com.dratetia.vdop.util.VDOPUtils;
import com.dratetia.vdop.util.VdopConstant;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;

/**
 * 切换单位
 * 
 * 
 */
public class ChgCompanyService extends ServiceSupport {

	public void execute(InputOption option) throws Exception {

	}

	/**
	 * 切换
	 * @param option
	 */
	public void chg(InputOption option){
		final String siteId=option.getParamValue("comp");
		final String userId=VDOPUtils.getLoginedUser(option.getRequest()).getUserId();
		// Both values are bound as parameters, so only the schema name goes into the SQL text.
		String sql="update "+VdopConstant.getSysUser()+".sc_login_user set site_id = ? where user_id = ?";
		daoHelper.execute(sql, new PreparedStatementCallback(){
			public Object doInPreparedStatement(PreparedStatement ps)
					throws SQLException, DataAccessException {
				ps.setString(1, siteId);
				ps.setString(2, userId);
				ps.executeUpdate();
				return null;
			}
		});
	}
	
}

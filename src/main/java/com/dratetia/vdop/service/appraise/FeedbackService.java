/*
 * Stores a feedback message: save inserts one user_feedback row, in the schema from
 * VdopConstant.getSysUser(), holding the logged-in user's id and the name, tel, email and ctx
 * request parameters; execute does nothing.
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
 * 反馈
 * 
 * 
 */
public class FeedbackService extends ServiceSupport {

	public void execute(InputOption option) throws Exception {

	}

	public void save(final InputOption option) throws Exception {
		String sql="insert into "+VdopConstant.getSysUser()+".user_feedback(user_id, feedback_ctx, user_name,tel, "+
				" email) values(?,?,?,?,?)";
		daoHelper.execute(sql, new PreparedStatementCallback(){
			public Object doInPreparedStatement(PreparedStatement ps)
					throws SQLException, DataAccessException {
				// The parameters are read inside the callback, so they are taken from the request
				// only when the statement runs; the column order is user id, ctx, name, tel,
				// email, which differs from the order in which they are read here.
				String name = option.getParamValue("name");
				String tel = option.getParamValue("tel");
				String email = option.getParamValue("email");
				String ctx = option.getParamValue("ctx");
				String uid = VDOPUtils.getLoginedUser(option.getRequest()).getUserId();
				ps.setString(1, uid);
				ps.setString(2, ctx);
				ps.setString(3, name);
				ps.setString(4, tel);
				ps.setString(5, email);
				ps.executeUpdate();

				return null;
			}
			
		});
	}

}

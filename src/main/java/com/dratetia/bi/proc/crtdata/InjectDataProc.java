/*
 * Fills one database table, chosen by the table field, with randomly generated rows over a run of
 * past days or months ending at enddate. process optionally empties the table, then runs the day
 * generator. Both generators walk backwards in time `step` times, read ids from the code tables
 * (branches, roads, menus, cost items, KPIs, buy types), and derive each value from a base that
 * shrinks with the step index plus noise from one shared Random. Each generator branch fills a
 * Map, and insertData picks the INSERT whose branch matches the same table name and binds that
 * Map's keys. The keys written and the boxed types stored by each generator must match the keys
 * and casts in the matching insertData branch.
 */
package com.dratetia.bi.proc.crtdata;

import com.dratetia.appraise.proc.Procedure;
import com.dratetia.appraise.spider.BaseDAO;
import com.dratetia.bi.proc.ProcUtils;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;

public class InjectDataProc extends BaseDAO implements Procedure {
	
	
	/**
	 * Read as yyyyMMdd by substring. For "20130910" this gives year 2013, Calendar month index 8
	 * (Calendar months start at 0) and day 10; the month generator ignores the day part.
	 */
	private String enddate = "20130910";	
	private String endMonth = "201309";
	/**
	 * Number of periods to generate, counting the enddate day or month as the first one: days for
	 * injectDayData, months for injectMonthData.
	 */
	private int step = 1000;	
	/**
	 * Chooses both which generator branch runs and which INSERT insertData builds, and is
	 * concatenated into the delete and insert SQL. A name that matches no branch makes the
	 * generators read nothing and insert nothing.
	 */
	private String table = "jt_dm_glcl";
	private boolean deleteData = true;
	/**
	 * A single Random object feeds every generated value; it is created without a seed, so each
	 * run produces different numbers.
	 */
	private Random rd = new Random();
	
	/**
	 * Keeps all the field defaults shown above.
	 */
	public InjectDataProc(){}
	
	/**
	 * Sets every setting except endMonth. enddate must have at least eight characters, because
	 * injectDayData reads substring(6,8).
	 */
	public InjectDataProc(String enddate, int step, String table, boolean delete) {
		super();
		this.step = step;
		this.enddate = enddate;		
		this.table = table;
		this.deleteData = delete;
	}

	/**
	 * Deleting first means a rerun replaces the table's rows instead of adding to them. Only the
	 * day generator runs here, so the monthly tables handled in injectMonthData get rows only when
	 * that method is called directly.
	 */
	@Override
	public void process() throws Exception{
		if(deleteData)
		delete();
		injectDayData();
	}
	
	/**
	 * Has no where clause, so it removes every row of the configured table.
	 */
	public void delete(){
		
		String sql = new StringBuilder()
		.append("delete from ")
		.append(table).toString();
		
		daoHelper.execute(sql);
	}
	
	/**
	 * Aliases fdid as id; every caller reads key "id" and casts it to Integer, so a driver
	 * returning another numeric type would make those casts throw.
	 */
	public List loopBranch(){
		String sql = "select fdid id from code_branch";
		return daoHelper.queryForList(sql);
	}
	
	public List loopRoad(){
		String sql = "select id from code_road";
		return daoHelper.queryForList(sql);
	}
	
	/**
	 * The day generator reads baseval and dj as Integer; the month generator reads sale and cost
	 * as BigDecimal.
	 */
	public List loopMenu(){
		String sql = "select m_id, m_lv1_id, m_lv2_id, baseval, dj, sale, cost from code_menu_lv2";
		return daoHelper.queryForList(sql);
	}
	
	public List loopCost(){
		String sql = "select c_id, c_lv1_id from code_cost_lv2";
		return daoHelper.queryForList(sql);
	}
	
	
	public List loopKpis(){
		String sql = "select kpi_code, kpi_name from code_key_kpi";
		return daoHelper.queryForList(sql);
	}
	
	public List loopBuys(){
		String sql = "select b_id, b_name from code_buy";
		return daoHelper.queryForList(sql);
	}
	
	
	/**
	 * Each call runs one single-row INSERT. Every branch compares table with a literal name, so at
	 * most one branch matches. The callbacks cast map values without checks: a missing key makes
	 * the unboxing throw NullPointerException, and a value of another boxed type throws
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public void insertData(final Map m){
		
		if(table.equals("dm_menu_analyse_m")){
			String sql = new StringBuilder()
			.append("insert into ")
			.append(table)
			.append("(month_id, fd_id, menu_lv1, menu_lv2, menu_lv3,sale_amt, sale_cnt, sale_cost) values(?,?,?,?,?,?,?,?)")
			.toString();
			daoHelper.execute(sql, new PreparedStatementCallback() {
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					
					ps.setString(1, (String)m.get("monthId"));
					ps.setInt(2, (Integer)m.get("bid"));
					ps.setInt(3, (Integer)m.get("lv1"));
					ps.setInt(4, (Integer)m.get("lv2"));
					ps.setInt(5, (Integer)m.get("lv3"));
					ps.setDouble(6, (Double)m.get("amt"));
					ps.setInt(7, (Integer)m.get("cnt"));
					ps.setDouble(8, (Double)m.get("cb"));
					ps.executeUpdate();
					return null;
				}
			});
		}
		
		if(table.equals("jt_dm_glcl")){
			String sql = new StringBuilder()
			.append("insert into ")
			.append(table)
			.append("(month_id, day_id, road_id, jtll, cs, jtmd, clbl) values(?,?,?,?,?,?,?)")
			.toString();
			daoHelper.execute(sql, new PreparedStatementCallback() {
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					
					ps.setString(1, (String)m.get("monthId"));
					ps.setString(2, (String)m.get("dayId"));
					ps.setInt(3, (Integer) m.get("roadId"));
					ps.setDouble(4, (Double)m.get("jtll"));
					ps.setDouble(5, (Double)m.get("cs"));
					ps.setDouble(6, (Double)m.get("jtmd"));
					ps.setDouble(7, (Double)m.get("clbl"));
					ps.executeUpdate();
					return null;
				}
			});
		}
		
		
		if(table.equals("dm_menu_matrix_m")){
			String sql = new StringBuilder()
			.append("insert into ")
			.append(table)
			.append("(month_id, menu_lv3,matrix_id ) values(?,?,?)")
			.toString();
			daoHelper.execute(sql, new PreparedStatementCallback() {
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					
					ps.setString(1, (String)m.get("monthId"));
					ps.setInt(2, (Integer)m.get("lv3"));
					ps.setInt(3, (Integer)m.get("matrix"));
					ps.executeUpdate();
					return null;
				}
			});
		}
		
		if(table.equals("dm_income_amt_d")){
			String sql = new StringBuilder()
			.append("insert into ")
			.append(table)
			.append("(day_id, fd_id, menu_lv1, menu_lv2, amt, menu_cnt, month_id, dzq_amt, year) values(?,?,?,?,?,?,?,?,?)")
			.toString();
			daoHelper.execute(sql, new PreparedStatementCallback() {
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					
					ps.setString(1, (String)m.get("dayId"));
					ps.setInt(2, (Integer)m.get("bid"));
					ps.setInt(3, (Integer)m.get("lv1"));
					ps.setInt(4, (Integer)m.get("lv2"));
					ps.setDouble(5, (Double)m.get("amt"));
					// Parameters are set out of column order: index 8 is dzq_amt and takes the
					// yhqamt value, so the indexes must follow the column list, not the order of
					// these lines.
					ps.setDouble(8, (Double)m.get("yhqamt"));
					ps.setInt(6, (Integer)m.get("cnt"));
					ps.setString(7, (String)m.get("monthId"));
					// The year column is the first four characters of monthId, so "201309" gives
					// "2013".
					ps.setString(9, ((String)m.get("monthId")).substring(0, 4));
					ps.executeUpdate();
					return null;
				}
			});
		}
		
		if(table.equals("dm_passflow_d")){
			String sql = new StringBuilder()
			.append("insert into ")
			.append(table)
			.append("(day_id, fd_id, amt, flow_cnt, batch_cnt, month_id) values(?,?,?,?,?,?)")
			.toString();
			daoHelper.execute(sql, new PreparedStatementCallback() {
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					
					ps.setString(1, (String)m.get("dayId"));
					ps.setInt(2, (Integer)m.get("bid"));
					ps.setDouble(3, (Double)m.get("amt"));
					ps.setInt(4, (Integer)m.get("flow"));
					ps.setInt(5, (Integer)m.get("batch"));
					ps.setString(6, (String)m.get("monthId"));
					ps.executeUpdate();
					return null;
				}
			});
		}
		
		if("dm_income_forecast_d".equals(table)){
			String sql = new StringBuilder()
			.append("insert into ")
			.append(table)
			.append("(day_id, fd_id, amt, month_id) values(?,?,?,?)")
			.toString();
			daoHelper.execute(sql, new PreparedStatementCallback() {
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					ps.setString(1, (String)m.get("dayId"));
					ps.setInt(2, (Integer)m.get("bid"));
					ps.setDouble(3, (Double)m.get("amt"));
					ps.setString(4, (String)m.get("monthId"));
					ps.executeUpdate();
					return null;
				}
			});
		}
		
		if("dm_cost_d".equals(table)){
			String sql = new StringBuilder()
			.append("insert into ")
			.append(table)
			.append("(day_id, fd_id, c_id_lv1, c_id_lv2, amt, month_id) values(?,?,?,?,?,?)")
			.toString();
			daoHelper.execute(sql, new PreparedStatementCallback() {
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					ps.setString(1, (String)m.get("dayId"));
					ps.setInt(2, (Integer)m.get("bid"));
					ps.setInt(3, (Integer)m.get("lv1"));
					ps.setInt(4, (Integer)m.get("cid"));
					ps.setDouble(5, (Double)m.get("amt"));
					ps.setString(6, (String)m.get("monthId"));
					ps.executeUpdate();
					return null;
				}
			});
		}
		
		
		if(table.equals("dm_buy_amt_m")){
			String sql = new StringBuilder()
			.append("insert into ")
			.append(table)
			.append("(month_id, b_id, buy_cnt, buy_amt) values(?,?,?,?)")
			.toString();
			daoHelper.execute(sql, new PreparedStatementCallback() {
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					
					ps.setString(1, (String)m.get("monthId"));
					ps.setInt(2, (Integer)m.get("bid"));
					ps.setInt(3, (Integer)m.get("cnt"));
					ps.setDouble(4, (Double)m.get("amt"));
					
					ps.executeUpdate();
					return null;
				}
			});
		}
		
		//dm_vip_develop_m
		if(table.equals("dm_vip_develop_m")){
			String sql = new StringBuilder()
			.append("insert into ")
			.append(table)
			.append("(month_id, fd_id, cnt, deve_cnt, acti_cnt, vip_amt, amt) values(?,?,?,?,?,?,?)")
			.toString();
			daoHelper.execute(sql, new PreparedStatementCallback() {
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					
					ps.setString(1, (String)m.get("monthId"));
					ps.setInt(2, (Integer)m.get("bid"));
					ps.setInt(3, (Integer)m.get("cnt"));
					ps.setInt(4, (Integer)m.get("devecnt"));
					ps.setInt(5, (Integer)m.get("acnt"));
					ps.setDouble(6, (Double)m.get("vipamt"));
					ps.setDouble(7, (Double)m.get("amt"));
					
					ps.executeUpdate();
					return null;
				}
			});
		}
		
		//dm_vip_matrix_m
		if(table.equals("dm_vip_matrix_m")){
			String sql = new StringBuilder()
			.append("insert into ")
			.append(table)
			.append("(month_id, user_id, buy_cnt, buy_amt, matrix_id) values(?,?,?,?,?)")
			.toString();
			daoHelper.execute(sql, new PreparedStatementCallback() {
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					
					ps.setString(1, (String)m.get("monthId"));
					ps.setInt(2, (Integer)m.get("uid"));
					ps.setInt(3, (Integer)m.get("cnt"));
					// amt is cast to Integer here because the monthly matrix generator stores an
					// int product, while the other branches store Double amounts.
					ps.setInt(4, (Integer)m.get("amt"));
					ps.setInt(5, (Integer)m.get("matrix"));
					
					ps.executeUpdate();
					return null;
				}
			});
		}
		
		if("dm_key_kpi_d".equals(table)){
			String sql = new StringBuilder()
			.append("insert into ")
			.append(table)
			.append("(day_id, month_id, fd_id, kpi_code, kpi_value) values(?,?,?,?,?)")
			.toString();
			daoHelper.execute(sql, new PreparedStatementCallback() {
				public Object doInPreparedStatement(PreparedStatement ps)
						throws SQLException, DataAccessException {
					
					ps.setString(1, (String)m.get("dayId"));
					ps.setString(2, (String)m.get("monthId"));
					ps.setInt(3, (Integer)m.get("bid"));
					ps.setInt(4, (Integer)m.get("kpicode"));
					ps.setDouble(5, (Double)m.get("kpi_value"));
					
					ps.executeUpdate();
					return null;
				}
			});
		}
	}
	
	/**
	 * 灌入月度数据
	 */
	public void injectMonthData(){
		
		Map m = null;
		int year = Integer.parseInt(enddate.substring(0,4));
		int month = Integer.parseInt(enddate.substring(4,6))-1;
		// Starting on day 1 means subtracting a month never clamps to a shorter month's last day.
		Calendar cal = new GregorianCalendar(year,month,1);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		
		// monthId is formatted before the calendar steps back, so enddate's month comes first. For
		// example, enddate 20130910 with step 3 gives 201309, 201308 and 201307.
		for(int i=0;i<step;i++){
			String monthId = sdf.format(cal.getTime());
			cal.add(Calendar.MONTH, -1);
			
			

			if(table.equals("dm_vip_matrix_m")){
				// uid  consume_cnt consume_amt matrixId
				for(int k = 100; k <= 190015; k++){
						int cnt = rd.nextInt(28);
						int amt = cnt*(10+rd.nextInt(10));
						int matrix = rd.nextInt(9)+1;
						m = new HashMap();
						m.put("monthId", monthId);
						m.put("uid", k);
						m.put("cnt", cnt);
						m.put("amt", amt);
						m.put("matrix", matrix);
						insertData(m);
					}
			}
			
			//dm_vip_develop_m				
			if(table.equals("dm_vip_develop_m")){
				List<Map> branch = loopBranch();	
				for(int j=0;j<branch.size();j++){
					int branchId = (Integer)branch.get(j).get("id");
					// Development count shrinks by 200 per month back: at i = 0 it is 1501 to
					// 2000, at i = 5 it is 501 to 1000, and from i = 10 it is zero or negative.
					int dev = 2000 - (rd.nextInt(500) + i * 200);
					int cnt = 8000 + dev;// 当月会员数
					// Example: dev 1800 gives cnt 9800, acnt round(6370.0) = 6370, vipamt 278369.0
					// and amt about 2171278.2.
					int acnt = (int)Math.round(cnt *0.65);
					double vipamt = acnt * 43.7;	
					double amt = vipamt * 7.8;
					m = new HashMap();
					m.put("monthId", monthId);
					m.put("bid", branchId);
					m.put("cnt", cnt);
					m.put("acnt", acnt);
					m.put("vipamt", vipamt);
					m.put("amt", amt);
					m.put("devecnt", dev);			
					insertData(m);
				}
			}
			
			//dm_buy_amt_m						
			if(table.equals("dm_buy_amt_m")){
				List buys = loopBuys();					
					for(int k=0;k<buys.size();k++){
						Map buy = (Map)buys.get(k);	
						int bid = (Integer)buy.get("b_id");	
						// cnt lies in 1000 to 1199, and amt is a fixed 13.5 per unit, so 1100
						// gives 14850.0.
						int cnt = 1000+ rd.nextInt(200);
						double amt = cnt * 13.5;
						
						m = new HashMap();
						m.put("monthId", monthId);
						m.put("bid", bid);
						m.put("cnt", cnt);
						m.put("amt", amt);						
						insertData(m);
					}
			}
			
			//dm_menu_matrix_m
			if(table.equals("dm_menu_matrix_m")){
				List<Map> menus = loopMenu();
				for(int k=0;k<menus.size();k++){
					Map menu = menus.get(k);
					int lv3 = (Integer)menu.get("m_id");
					//随机矩阵ID
					int matrix_id = 1+rd.nextInt(9);
					m = new HashMap();
					m.put("monthId", monthId);
					m.put("lv3", lv3);
					m.put("matrix", matrix_id);
					insertData(m);
				}										
			}
			
			//dm_menu_analyse_m
			if(table.equals("dm_menu_analyse_m")){
				// The menu list is queried again inside each branch iteration, so each month
				// issues one menu query per branch and inserts branches times menus rows.
				List<Map> branch = loopBranch();	
				for(int j=0;j<branch.size();j++){
					int branchId = (Integer)branch.get(j).get("id");
					List<Map> menus = loopMenu();
					for(int k=0;k<menus.size();k++){
						Map menu = menus.get(k);
						
						int lv1 = (Integer)menu.get("m_lv1_id");
						int lv2 = (Integer)menu.get("m_lv2_id");
						int lv3 = (Integer)menu.get("m_id");
						double sale = ((BigDecimal)menu.get("sale")).doubleValue();
						double cost = ((BigDecimal)menu.get("cost")).doubleValue();
						// cnt lies in 20 to 79, and amount and cost scale with it from the menu's
						// unit sale and cost values.
						int cnt = rd.nextInt(60)+20;
						double amt = cnt * sale;
						double cb = cost * cnt;
						m = new HashMap();
						m.put("monthId", monthId);
						m.put("bid", branchId);
						m.put("lv1", lv1);
						m.put("lv2", lv2);
						m.put("lv3", lv3);
						m.put("amt", amt);
						m.put("cnt", cnt);
						m.put("cb", cb);
						insertData(m);
					}					
				}
			}
			
		}
	}

	public void injectDayData(){
		
		Map m = null;
		int year = Integer.parseInt(enddate.substring(0,4));
		int month = Integer.parseInt(enddate.substring(4,6))-1;

		int day = Integer.parseInt(enddate.substring(6,8));
		
		// The calendar starts on enddate itself; the decrement at the end of the loop body moves
		// it one day back per iteration.
		Calendar cal = new GregorianCalendar(year,month,day);		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		
		for(int i=0;i<step;i++){
			String dayId = sdf.format(cal.getTime());
			// The per-day decline: day 100 lowers each base by 120.
			double decline = i*1.2;
			//dm_income_amt_d
			if(table.equals("dm_income_amt_d")){
				List<Map> branch = loopBranch();	
				for(int j=0;j<branch.size();j++){
					int branchId = (Integer)branch.get(j).get("id");
					List<Map> menus = loopMenu();
					for(int k=0;k<menus.size();k++){
						Map menu = menus.get(k);
						
						int lv1 = (Integer)menu.get("m_lv1_id");
						int lv2 = (Integer)menu.get("m_id");
						int dj = (Integer)menu.get("dj");
						double bvalue = ((Integer)menu.get("baseval"))/2.0;
						// Base income is 1600 minus the decline plus up to 500. It then passes
						// through ProcUtils.srbd with the current calendar and dayId before it is
						// split by branch and menu.
						double amt = 1600 - decline + rd.nextDouble()*500;
						
						amt = ProcUtils.srbd(amt, cal, dayId);
						
						// 按每个门店区分金额
						double bl =branchId/4.0;
						amt = amt/(bl);
						
						amt = amt/bvalue;
						int cnt = (int)((amt/1600)+rd.nextDouble()*200);
						m = new HashMap();
						m.put("monthId", dayId.substring(0, 6));
						m.put("dayId", dayId);
						m.put("bid", branchId);
						m.put("lv1", lv1);
						m.put("lv2", lv2);
						m.put("amt", amt);
						// yhqamt is 12 percent above amt and is bound to the dzq_amt column.
						m.put("yhqamt", amt*1.12);
						// The stored count is amt over the menu's dj, truncated toward zero: amt
						// 300 with dj 40 gives 7.
						m.put("cnt", (int)(amt/dj));
						insertData(m);
					}					
				}
			}
			
			//jt_dm_glcl
			if("jt_dm_glcl".equals(table)){
				List<Map> roads = loopRoad();	
				for(int j=0;j<roads.size();j++){
					int road = (Integer)roads.get(j).get("id");
					// Traffic flow starts at 2100 minus the decline plus up to 500. cs is an
					// integer 0 to 119 stored as double, and jtmd and clbl are each in [0, 1).
					double jtll = 2100 - decline + rd.nextDouble()*500;
					double cs = rd.nextInt(120);
					double md = rd.nextDouble();
					
					double bl =rd.nextDouble();
					
					m = new HashMap();
					m.put("monthId", dayId.substring(0, 6));
					m.put("dayId", dayId);
					m.put("roadId", road);
					m.put("jtll", jtll);
					m.put("cs", cs);
					m.put("jtmd", md);
					m.put("clbl", bl);
					insertData(m);
			
				}
			}
			
			//dm_key_kpi_d
			if("dm_key_kpi_d".equals(table)){
				List<Map> branch = loopBranch();	
				for(int j=0;j<branch.size();j++){
					int branchId = (Integer)branch.get(j).get("id");
					List kpis = loopKpis();
					for(int k = 0;k<kpis.size();k++){
						Map kpi = (Map)kpis.get(k);
						// Each KPI code has its own base and noise range. A code with no matching
						// if, such as 4, keeps value 0 before it is passed to ProcUtils.srbd.
						int kpi_code = (Integer)kpi.get("kpi_code");
						double value = 0d;
						
						if(kpi_code==1){
							value = 3200- decline + rd.nextDouble() * 500;
						}
						if(kpi_code==2){
							value = 1700- decline + rd.nextDouble() * 500;
						}
						if(kpi_code==3){
							value = 700- decline + rd.nextDouble() * 300;
						}
						
						if(kpi_code==6){
							value = rd.nextDouble()/5;
						}
						if(kpi_code==7){
							value = rd.nextInt(80);
						}
						if(kpi_code==8){
							value = rd.nextInt(600)+300;
						}
						if(kpi_code==5){
							value = 800- decline + rd.nextDouble() * 300;
						}
						
						value = ProcUtils.srbd(value, cal, dayId);

						// 按每个门店区分金额
						if(kpi_code!=6 && kpi_code !=7){
						double bl =branchId/0.7;
						value = value/(bl);
						}		

						m = new HashMap();
						m.put("monthId", dayId.substring(0, 6));
						m.put("dayId", dayId);
						m.put("bid", branchId);
						m.put("kpicode", kpi_code);
						m.put("kpi_value", value);
						insertData(m);
					}					
				}
			}
			
			// dm_income_forecast_d
			if("dm_income_forecast_d".equals(table)){
				List<Map> branch = loopBranch();	
				for(int j=0;j<branch.size();j++){
					int branchId = (Integer)branch.get(j).get("id");
					// Forecast base is 21800 minus the decline plus up to 1000, one row per branch
					// per day.
					double amt = 21800-  decline + rd.nextDouble()*1000;
					amt = ProcUtils.srbd(amt, cal, dayId);

					m = new HashMap();
					m.put("monthId", dayId.substring(0, 6));
					m.put("dayId", dayId);
					m.put("bid", branchId);
					m.put("amt", amt);
					
					insertData(m);
				}
			}

			//dm_cost_d
			if("dm_cost_d".equals(table)){
				List<Map> branch = loopBranch();	
				for(int j=0;j<branch.size();j++){
					int branchId = (Integer)branch.get(j).get("id");
					// The cost item list is queried again for each branch, giving branches times
					// cost items rows per day.
					List costs = loopCost();
					for(int k=0;k<costs.size();k++){
						Map cost = (Map)costs.get(k);
						Integer cid = (Integer)cost.get("c_id");
						Integer lv1 = (Integer)cost.get("c_lv1_id");
						// Costs fall at a quarter of the common rate, 0.3 per day, so 100 days
						// back lowers the base by 30.
						double amt = 640 - (decline*0.25) + rd.nextDouble()*300;	
						amt = ProcUtils.srbd(amt, cal, dayId);
						
						m = new HashMap();
						m.put("monthId", dayId.substring(0, 6));
						m.put("dayId", dayId);
						m.put("bid", branchId);
						m.put("cid", cid);
						m.put("lv1", lv1);
						m.put("amt", amt);
						insertData(m);
					}
					
				}
			}
			
			//dm_passflow_d
			if("dm_passflow_d".equals(table)){
				List<Map> branch = loopBranch();	
				for(int j=0;j<branch.size();j++){
					int branchId = (Integer)branch.get(j).get("id");
					double amt = 18000- decline + rd.nextDouble()*5000;
					// Flow count is rounded into 900 to 1100 and batch count into 200 to 300.
					// After ProcUtils.srbd, the int casts truncate any fraction.
					int flow_cnt =  Math.round((float)(900+rd.nextDouble()*200));
					int batch_cnt =  Math.round((float)(200+rd.nextDouble()*100));
					//填充波动
					amt = ProcUtils.srbd(amt, cal, dayId);
					flow_cnt =(int) ProcUtils.srbd(flow_cnt, cal, dayId);
					batch_cnt = (int)ProcUtils.srbd(batch_cnt, cal, dayId);
					
					m = new HashMap();
					m.put("monthId", dayId.substring(0, 6));
					m.put("dayId",dayId);
					m.put("bid",branchId);
					m.put("amt",amt);
					m.put("flow",flow_cnt);
					m.put("batch",batch_cnt);
					insertData(m);
				}
				
			}
			// Stepping back at the end of the body keeps the first dayId equal to enddate. With
			// step 3 from 20130910, the days are 20130910, 20130909 and 20130908.
			cal.add(Calendar.DATE, -1);
		}
	}

}

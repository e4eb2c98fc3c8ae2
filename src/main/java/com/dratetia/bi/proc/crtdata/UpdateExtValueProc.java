/*
 * Computes comparison metrics for rows of a daily table. process calls queryData, which loads
 * every row and indexes it by date string in dataKey, and then dealData, which for each row finds
 * matching-dimension rows for the day before and for the date ProcUtils.getDayOfMonth derives,
 * optionally sums month-to-date values, and issues one UPDATE per rid. The static helpers
 * loopDatas, queryTargetVal, queryBetweenDate and queryLjz read only that in-memory index.
 */
package com.dratetia.bi.proc.crtdata;

import com.dratetia.appraise.proc.Procedure;
import com.dratetia.appraise.spider.BaseDAO;
import com.dratetia.bi.proc.ProcUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用于测算经营分析中的指标（上期值、同期值、累计值）
 *
 */
public class UpdateExtValueProc extends BaseDAO implements Procedure{
	
	//维度列
	protected String[] cols = new String[]{"fd_id","menu_lv2"};
	//时间列
	protected String dateCol = "day_id";
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	//需要测算指标的表
	protected String table="dm_income_amt_d";
	//需要测算的指标列名称
	public static String[] dataCol = new String[]{"amt","menu_cnt"};
	//是否计算累计值
	protected boolean calcLjz = false;
	
	//查询所有需要测算的数据
	protected List datas;
	
	//key为对应的day值，方便统计
	protected Map<String,List> dataKey = new HashMap();
	
	@Override
	public void process() throws Exception {
		queryData();
		dealData();
	}
	
	public UpdateExtValueProc(){
		
	}
	
	public UpdateExtValueProc(String[] pCol,String pDateCol,String pTable,String[] pDataCol){
		cols = pCol;
		dateCol = pDateCol;
		table = pTable;
		// dataCol is static, so this assignment changes the metric columns for every instance and
		// for queryTargetVal and queryLjz.
		dataCol = pDataCol;
	}
	
	public UpdateExtValueProc(String[] pCol,String pDateCol,String pTable,String[] pDataCol,boolean pCalcLjz){
		cols = pCol;
		dateCol = pDateCol;
		table = pTable;
		dataCol = pDataCol;
		calcLjz = pCalcLjz;
	}
	
	public void queryData(){
		StringBuffer sql = new StringBuffer();
		// With the field defaults this builds select rid,day_id,fd_id,menu_lv2,amt,menu_cnt from
		// dm_income_amt_d; every row is read with no filter.
		sql.append("select rid,");
		sql.append(dateCol + ",");
		for (String col : cols) {
			sql.append(col);
			sql.append(",");
		}
		for (int i = 0; i < dataCol.length; i++) {
			sql.append(dataCol[i]);
			if(i != (dataCol.length - 1)){
				sql.append(",");
			}
		}
		sql.append(" from " + table);
		List ls = daoHelper.queryForList(sql.toString());
		this.datas = ls;
		for (int i = 0; i < ls.size(); i++) {
			Map dt = (Map)ls.get(i);
			// The date value must come back as a String; it is the bucket key later looked up with
			// shifted date strings.
			String key = (String)dt.get(dateCol);
			List tls = dataKey.get(key);
			if(tls == null){
				tls = new ArrayList();
				dataKey.put(key, tls);
			}
			tls.add(dt);
		}
	}
	
	public void dealData(){
		for (int i = 0; i < datas.size(); i++) {
			Map m = (Map) datas.get(i);
			String dt = (String) m.get(dateCol);
			int rid = (Integer) m.get("rid");
			//查询昨日
			String ndt = ProcUtils.getYesterday(dt, sdf);
			Map keys = new HashMap();
			for (String col : cols) {
				keys.put(col, m.get(col));
			}
			keys.put(dateCol, ndt);
			BigDecimal[] zrz = queryTargetVal(keys, ndt, dataKey);
			// 查询上月
			ndt = ProcUtils.getDayOfMonth(dt, sdf);
			keys.put(dateCol, ndt);
			BigDecimal[] sytqz = queryTargetVal(keys, ndt, dataKey);
			BigDecimal[] ljz = null;
			if(calcLjz){
				// Uses the row's own date so the sum covers day 1 through that day of its month.
				keys.put(dateCol,dt);
				ljz = queryLjz(keys, dt, dataKey,dateCol);
			}
			keys.put(dateCol,m.get(dateCol));
			updateTargetVal(rid, zrz, sytqz, ljz);
		}
	}
	
	/**
	 * 更新同期数据和昨日数据
	 * @param rid
	 * @param zrz
	 * @param sytqz
	 */
	public void updateTargetVal(int rid,BigDecimal[] zrz,BigDecimal[] sytqz,BigDecimal[] ljz){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < dataCol.length; i++) {
			String col = dataCol[i];
			sb.append(col + "_sq" + " = ");
			sb.append((zrz == null || zrz[i] == null ? null : zrz[i].doubleValue()));
			sb.append(",");
			sb.append(col + "_tq" + " = ");
			sb.append((sytqz == null || sytqz[i] == null ? null : sytqz[i]
					.doubleValue()));
			sb.append(",");
			if(ljz != null){
				sb.append(col + "_lj" + " = ");
				sb.append((ljz == null || ljz[i] == null ? null : ljz[i]
						.doubleValue()));
				sb.append(",");
			}
		}
		// Every fragment ends in a comma, so dropping the last character removes the trailing one.
		// Example: dataCol {amt, menu_cnt}, zrz {10, null}, sytqz and ljz null, rid 7 give update
		// dm_income_amt_d set amt_sq = 10.0,amt_tq = null,menu_cnt_sq = null,menu_cnt_tq = null
		// where rid = 7.
		String setStrs = sb.toString().substring(0, sb.length() - 1);
		String sql = "update " + table + " set " + setStrs + " where rid = "
				+ rid;
		daoHelper.execute(sql);

	}
	
	private static boolean isDataExist(Map dt, Map keys) {
		boolean ret = true;
		Iterator it = keys.keySet().iterator();
		while (it.hasNext()) {
			String k = (String) it.next();
			Object v = keys.get(k);
			// A row matches only if each key's value is equal by equals, so an Integer and a Long
			// holding the same number do not match.
			if (!dt.get(k).equals(v)) {
				ret = false;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * 查询符合的数据
	 * @param keys
	 * @param key
	 * @param dataKey
	 * @return
	 */
	public static Map loopDatas(Map keys, String key,
			Map<String, List> dataKey) {
		Map ret = null;
		List datas = dataKey.get(key);
		if(datas == null){
			return ret;
		}
		// With duplicate dimension values on one date, the first row in query order wins.
		for (int i = 0; i < datas.size(); i++) {
			Map m = (Map) datas.get(i);
			if (isDataExist(m, keys)) {
				ret = m;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * 查询当月1日到当前日期的数据
	 * @param key
	 * @param curDate
	 * @return
	 */
	public static List queryBetweenDate(Map key,String curDate,Map<String, List> dataKey,String dateCol){
		List ls = new ArrayList();
		// curDate is read as yyyyMMdd: for a date ending in 15 the loop builds keys yyyyMM01 to
		// yyyyMM15 and returns 15 entries, null for each day with no matching row. It also
		// overwrites key's date entry on each pass.
		String startKey = curDate.substring(0,6);
		int endday = Integer.parseInt(curDate.substring(6, 8));
		for (int i = 1; i <= endday; i++) {
			String endKey = i < 10 ? "0" + i : String.valueOf(i); 
			 key.put(dateCol,startKey + endKey);
			 Map ret = loopDatas(key, (startKey + endKey), dataKey);
			 ls.add(ret);
		}
		return ls;
	}
	
	/**
	 * 一个月内的数据求和
	 * @param key
	 * @param curDate
	 * @param dataKey
	 * @param dateCol
	 * @return
	 */
	public static BigDecimal[] queryLjz(Map key,String curDate,Map<String, List> dataKey,String dateCol){
		List ls = queryBetweenDate(key, curDate, dataKey,dateCol);
		// Entries stay null if no day holds a number. Sums pass through double.
		BigDecimal[] ret = new BigDecimal[dataCol.length];
		for (int i = 0; i < ls.size(); i++) {
			Map dt = (Map)ls.get(i);
			if(dt != null){
				for (int j = 0; j < dataCol.length; j++) {
					Object val = dt.get(dataCol[j]);
					if(val != null && val instanceof Number){
						// Example: amt values 1.5 and 2.5 on two days give 4; new BigDecimal of a
						// double keeps that double's exact binary value.
						ret[j] = new BigDecimal((ret[j] == null ? 0 : ret[j].doubleValue()) + ((Number)val).doubleValue());
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * 查询指标
	 * @param m
	 * @param key
	 * @param dataKey
	 * @return
	 */
	public static BigDecimal[] queryTargetVal(Map m,String key,Map<String,List> dataKey){
		Map dt = loopDatas(m, key, dataKey);
		if(dt == null){
			return null;
		}
		BigDecimal[] retVal = new BigDecimal[dataCol.length];
		for (int i = 0; i < dataCol.length; i++) {
			String col = dataCol[i];
			Object ret = dt.get(col);
			// Only BigDecimal and Integer values are taken; any other type, such as Long or
			// Double, leaves that entry null.
			if(ret != null && ret instanceof BigDecimal){
				retVal[i] = (BigDecimal)ret;
			}
			if(ret != null && ret instanceof Integer){
				retVal[i] = new BigDecimal((Integer)ret);
			}
		}
		return retVal;
	}
	
}

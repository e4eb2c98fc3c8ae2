/*
 * Fills month-level comparison columns: for each row loaded by the inherited queryData, it finds
 * the row with the same dimension values for the previous month and for the same month a year
 * earlier, and writes their metric values into that row's _sq and _tq columns by rid. Month values
 * are handled as yyyyMM strings. The inherited process runs queryData before this dealData, which
 * relies on the datas list and dataKey index that queryData builds.
 */
package com.dratetia.bi.proc.crtdata;

import com.dratetia.bi.proc.ProcUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class UpdateExtValueByMonthProc extends UpdateExtValueProc{

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
	
	public UpdateExtValueByMonthProc(){
		// Passes the current static dataCol back to the parent, so the metric columns are whatever
		// the last constructor set.
		super(new String[]{"fd_id","menu_lv2"},"month_id", "dm_income_amt_m",dataCol);
	}
	
	public UpdateExtValueByMonthProc(String[] pCol,String pDateCol,String pTable,String[] pDataCol){
		super(pCol,pDateCol,pTable,pDataCol);
	}
	
	@Override
	public void dealData() {
		for (int i = 0; i < datas.size(); i++) {
			Map m = (Map) datas.get(i);
			String dt = (String) m.get(dateCol);
			int rid = (Integer) m.get("rid");
			//查询上月
			String ndt = ProcUtils.getBeforeMonth(dt, sdf);
			Map keys = new HashMap();
			for (String col : cols) {
				keys.put(col, m.get(col));
			}
			keys.put(dateCol, ndt);
			// Null when no row for that month has matching dimensions; updateTargetVal then writes
			// null into every _sq column.
			BigDecimal[] zrz = queryTargetVal(keys, ndt, dataKey);
			//查询上年同期
			ndt = ProcUtils.getMonthOfYear(dt, sdf);
			keys.put(dateCol, ndt);
			BigDecimal[] sytqz = queryTargetVal(keys, ndt, dataKey);
			keys.put(dateCol,m.get(dateCol));
			// ljz is null here, so no _lj column is written.
			updateTargetVal(rid, zrz, sytqz, null);
		}
	}
	
	/**
	 * 更新同期数据和上月数据
	 * @param rid
	 * @param zrz
	 * @param sytqz
	 */
	@Override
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
			if (ljz != null) {
				sb.append(col + "_lj" + " = ");
				sb.append((ljz == null || ljz[i] == null ? null : ljz[i]
						.doubleValue()));
				sb.append(",");
			}
		}
		String setStrs = sb.toString().substring(0, sb.length() - 1);
		String sql = "update " + table + " set " + setStrs + " where rid = "
				+ rid;
		daoHelper.execute(sql);

	}

}

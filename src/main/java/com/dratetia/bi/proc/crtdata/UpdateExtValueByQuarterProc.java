/*
 * Quarter-level counterpart of the monthly pass: each row loaded by the inherited queryData gets
 * the metric values of the previous quarter and of the same quarter a year earlier, matched on the
 * same dimension values, written into its _sq and _tq columns. The shifted quarter strings come
 * from ProcUtils.getBeforeQuarter and getTqQuarter, and a lookup only hits when that string equals
 * a stored quarter value exactly, since dataKey is keyed by that text.
 */
package com.dratetia.bi.proc.crtdata;

import com.dratetia.bi.proc.ProcUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class UpdateExtValueByQuarterProc extends UpdateExtValueProc{

	public UpdateExtValueByQuarterProc(){
		// Defaults to the quarterly table and its quarter column; dataCol is the shared static
		// value, left unchanged.
		super(new String[]{"fd_id","menu_lv2"},"quarter", "dm_income_amt_q",dataCol);
	}
	
	public UpdateExtValueByQuarterProc(String[] pCol,String pDateCol,String pTable,String[] pDataCol){
		super(pCol,pDateCol,pTable,pDataCol);
	}
	
	@Override
	public void dealData() {
		for (int i = 0; i < datas.size(); i++) {
			Map m = (Map) datas.get(i);
			String dt = (String) m.get(dateCol);
			int rid = (Integer) m.get("rid");
			//查询上一季度
			String ndt = ProcUtils.getBeforeQuarter(dt);
			Map keys = new HashMap();
			for (String col : cols) {
				keys.put(col, m.get(col));
			}
			keys.put(dateCol, ndt);
			BigDecimal[] zrz = queryTargetVal(keys, ndt, dataKey);
			//查询上年同期
			ndt = ProcUtils.getTqQuarter(dt);
			keys.put(dateCol, ndt);
			BigDecimal[] sytqz = queryTargetVal(keys, ndt, dataKey);
			keys.put(dateCol,m.get(dateCol));
			updateTargetVal(rid, zrz, sytqz, null);
		}
	}
	
	/**
	 * 更新同期数据和上季度数据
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
			// A null array or element becomes the SQL literal null, e.g. zrz null gives amt_sq =
			// null.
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

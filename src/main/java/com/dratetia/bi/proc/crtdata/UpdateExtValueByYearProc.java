/*
 * Yearly pass: for each loaded row it finds the row with the same dimensions for the previous year
 * and writes that year's metrics into both the _sq and _tq columns, since at this grain the
 * previous period and the same period last year coincide. There is no second lookup and no
 * cumulative value.
 */
package com.dratetia.bi.proc.crtdata;

import com.dratetia.bi.proc.ProcUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class UpdateExtValueByYearProc extends UpdateExtValueProc{
	
	public UpdateExtValueByYearProc(){
		super(new String[]{"fd_id","menu_lv2"},"year", "dm_income_amt_y",dataCol);
	}
	
	public UpdateExtValueByYearProc(String[] pCol,String pDateCol,String pTable,String[] pDataCol){
		super(pCol,pDateCol,pTable,pDataCol);
	}
	
	/**
	 * 按年处理时，上期即为上年同期
	 */
	@Override
	public void dealData() {
		for (int i = 0; i < datas.size(); i++) {
			Map m = (Map) datas.get(i);
			String dt = (String) m.get(dateCol);
			int rid = (Integer) m.get("rid");
			//查询上年
			String ndt = ProcUtils.getBeforeYear(dt);
			Map keys = new HashMap();
			for (String col : cols) {
				keys.put(col, m.get(col));
			}
			keys.put(dateCol, ndt);
			BigDecimal[] zrz = queryTargetVal(keys, ndt, dataKey);
			
			keys.put(dateCol,m.get(dateCol));
			// Only zrz is used; updateTargetVal here ignores sytqz and ljz.
			updateTargetVal(rid, zrz, null, null);
		}
	}
	
	/**
	 * 用上年数据更新上期和同期数据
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
			// Same source as _sq above, so a missing previous-year row sets both columns to null.
			sb.append((zrz == null || zrz[i] == null ? null : zrz[i].doubleValue()));
			sb.append(",");
		}
		String setStrs = sb.toString().substring(0, sb.length() - 1);
		String sql = "update " + table + " set " + setStrs + " where rid = "
				+ rid;
		daoHelper.execute(sql);

	}
}

/*
 * Fills in missing forecasts in dm_income_forecast_d. process loads all rows ordered by day_id and
 * buckets them by month_id, then forecast visits each row with a null fore_amt. For each such row
 * it reads fore_amt at four reference dates that ProcUtils derives from the row's day_id, and
 * writes their mean back by rid. queryData must run before forecast, which reads both datas and
 * dataKey.
 */
package com.dratetia.bi.proc.crtdata;

import com.dratetia.appraise.proc.Procedure;
import com.dratetia.appraise.spider.BaseDAO;
import com.dratetia.appraise.spider.Runner;
import com.dratetia.bi.proc.ProcUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForecastSaleProc extends BaseDAO implements Procedure {
	private List datas;
	/**
	 * Holds the same map objects as datas, so a put on a row in forecast is also seen through this
	 * lookup.
	 */
	private Map<String,List> dataKey = new HashMap<String,List>();
	private String[] cols = new String[] { "fd_id" };

	private String dateCol = "day_id";

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

	@Override
	public void process() throws Exception {
		queryData();
		forecast();
	}

	/**
	 * 初始化预测数据
	 */
	public void initYCData() {
		InjectDataProc proc = new InjectDataProc("20130915", 5, "dm_income_forecast_d",false);
		Runner.runProcedure(proc);
		String sql = "update dm_income_forecast_d set amt = null where fore_amt is null and day_id >= 20130910";
		this.daoHelper.execute(sql);
	}

	public void queryData(){
		String sql = "select rid, month_id, day_id, fd_id, amt, fore_amt from dm_income_forecast_d order by day_id";
		datas = this.daoHelper.queryForList(sql);
		for(int i=0;i<datas.size();i++){
			Map dt = (Map)datas.get(i);
			String key = (String)dt.get("month_id");
			List tls = dataKey.get(key);
			if(tls == null){
				tls = new ArrayList();
				dataKey.put(key, tls);
			}
			tls.add(dt);
		}
	}
	
	public void forecast() {
		for(int i=0;i<datas.size();i++){
			Map data = (Map)datas.get(i);
			Object fore_amt = data.get("fore_amt");
			if(fore_amt != null) continue;
			
			String dt = (String)data.get(dateCol);
		
			// rid must come back as an Integer or this cast throws.
			int rid = (Integer)data.get("rid");
			Map keys = new HashMap();
			for (String col : cols) {
				keys.put(col, data.get(col));
			}
			
			String ndt = ProcUtils.getYesterday(dt, sdf);
			keys.put(dateCol, ndt);
			// Selects the dataKey bucket from the yyyyMMdd string, e.g. 20130915 gives 201309.
			String monthKey = ndt.substring(0, 6);
			// Sets a shared static field for the lookups, and it stays set after this method.
			UpdateExtValueProc.dataCol = new String[]{"fore_amt"};
			BigDecimal zrz = first(UpdateExtValueProc.queryTargetVal(keys,monthKey,dataKey));
			
			ndt = ProcUtils.getDayOfWeek(dt, sdf);
			keys.put(dateCol, ndt);
			monthKey = ndt.substring(0, 6);
			BigDecimal sztqz = first(UpdateExtValueProc.queryTargetVal(keys,monthKey,dataKey));
			
			ndt = ProcUtils.getDayOfMonth(dt, sdf);
			keys.put(dateCol, ndt);
			monthKey = ndt.substring(0, 6);
			BigDecimal sytqz = first(UpdateExtValueProc.queryTargetVal(keys,monthKey,dataKey));
			
			ndt = ProcUtils.getDayOfYear(dt, sdf);
			keys.put(dateCol, ndt);
			monthKey = ndt.substring(0, 6);
			BigDecimal qntqz = first(UpdateExtValueProc.queryTargetVal(keys,monthKey,dataKey));
			
			// A row is left without a forecast if any of the four reference values is missing.
			if(zrz == null || sztqz == null || sytqz == null || qntqz ==null) continue;
			
			// Plain mean, e.g. 100, 120, 80 and 100 give 400/4 = 100.0.
			double ycz = (zrz.doubleValue() + sztqz.doubleValue() + sytqz.doubleValue() + qntqz.doubleValue())/4;
			updateData(rid,ycz);
			// Kept in the row too, so the next day's yesterday lookup finds it in this run.
			data.put("fore_amt", new BigDecimal(ycz));
		}
	}
	
	
	/**
	 * The reference day's value, or null when that day has no row.
	 */
	private static BigDecimal first(BigDecimal[] vals){
		return vals == null ? null : vals[0];
	}
	
	public void updateData(int rid,double ycz){
		// The double is appended in Java's default text form, which can be in exponent notation
		// for very large or small values.
		String sql = new StringBuilder("update dm_income_forecast_d set fore_amt = ")
			.append(ycz)
			.append(" where rid = ")
			.append(rid).toString();
		this.daoHelper.execute(sql);
	}
}

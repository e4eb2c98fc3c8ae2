/*
 * Renders a month calendar as an HTML table when the tag ends. It reads the curDate attribute
 * (yyyyMMdd) and queries that month's daily KPI values through DaoHelper. It then writes one cell
 * per day with a link, any holiday labels and the day's formatted value. Holidays in jr are
 * matched by MMdd, jr2 is matched against LauarUtil.getLauar2 output, and findValue pairs each
 * date with its query row.
 */
package com.dratetia.vdop.web.portal;

import com.dratetia.ext.engine.dao.DaoHelper;
import com.dratetia.vdop.util.LauarUtil;
import com.dratetia.vdop.util.VDOPUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class CalendarTag extends TagSupport {
	private final static long serialVersionUID = -4215493565621676481L;
	/**
	 * Formats each day as yyyyMMdd so it can be compared with curDate and with the day keys of the
	 * query rows.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Grouped whole-number format for values; 12345.6 prints as 12,346.
	 */
	private DecimalFormat nf = new DecimalFormat("###,##0");
	/**
	 * Percent format used only for kpi_code 6; 0.1234 prints as 12.34%.
	 */
	private DecimalFormat nf2 = new DecimalFormat("0.00%");
	public CalendarTag() {

	}

	/**
	 * Holiday names keyed by month and day in MMdd form.
	 */
	private final static List<String[]> jr;

	static {
		jr = new ArrayList<String[]>();
		jr.add(new String[] { "0101", "元旦节" });
		jr.add(new String[] { "0214", "情人节" });
		jr.add(new String[] { "0305", "学雷锋" });
		jr.add(new String[] { "0308", "妇女节" });
		jr.add(new String[] { "0312", "植树节" });
		jr.add(new String[] { "0315", "消费者权益日" });
		jr.add(new String[] { "0401", "愚人节" });
		jr.add(new String[] { "0501", "劳动节" });
		jr.add(new String[] { "0504", "青年节" });
		jr.add(new String[] { "0601", "儿童节" });
		jr.add(new String[] { "0701", "中国共产党诞辰" });
		jr.add(new String[] { "0801", "建军节" });
		jr.add(new String[] { "0910", "教师节" });
		jr.add(new String[] { "1001", "国庆节" });
		jr.add(new String[] { "1224", "平安夜" });
		jr.add(new String[] { "1225", "圣诞节" });
	}

	/**
	 * Second holiday table, keyed by the string that LauarUtil.getLauar2 returns for a day.
	 */
	private final static List<String[]> jr2;

	static {
		jr2 = new ArrayList<String[]>();
		jr2.add(new String[] { "0101", "春节" });
		jr2.add(new String[] { "0115", "元宵节" });
		jr2.add(new String[] { "0505", "端午节" });
		jr2.add(new String[] { "0815", "中秋节" });
		jr2.add(new String[] { "0909", "重阳节" });
		jr2.add(new String[] { "1208", "腊八节" });
		jr2.add(new String[] { "1230", "除夕" });
	}

	/**
	 * Searches jr in order for the MMdd key and returns null when nothing matches. Names longer
	 * than three characters are cut to three, so 消费者权益日 becomes 消费者.
	 */
	public String getJr(String name) {
		String ret = null;
		for (String[] j : jr) {
			if (name.equals(j[0])) {
				ret = j[1];
				break;
			}
		}

		if (ret != null && ret.length() > 3) {
			ret = ret.substring(0, 3);
		}
		return ret;
	}

	/**
	 * Uses the same in-order search and three-character cut as getJr, but looks up the key
	 * computed from cal in jr2.
	 */
	public String getJr2(Calendar cal) {
		// 农历
		String name = LauarUtil.getLauar2(cal);
		String ret = null;
		
		for (String[] j : jr2) {
			if (name.equals(j[0])) {
				ret = j[1];
				break;
			}
		}

		if (ret != null && ret.length() > 3) {
			ret = ret.substring(0, 3);
		}
		return ret;
	}

	// 未找到时返回 -1
	private double findValue(List dt, String key) {
		// Scans the rows in order and keeps the first one whose day equals key. Every row it reads
		// must hold a String under day and a BigDecimal under val, or the casts fail.
		double ret = -1;
		for (int i = 0; i < dt.size(); i++) {
			Map m = (Map) dt.get(i);
			String name = (String) m.get("day");
			double val =((BigDecimal) m.get("val")).doubleValue();
			if(name.equals(key)){
				ret = val;
				break;
			}
		}
		return ret;
	}

	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		// curDate must be a yyyyMMdd string; the substring calls below throw if it is shorter.
		String dt = (String) pageContext.findAttribute("curDate");
		try {
			
			out.println("<div align='center' style='font-size:14px; height:22px; padding-top:3px;' id=\"caleDiv\">营业收入日历分布" +
					"</div>");
			DaoHelper daoHelper = VDOPUtils.getDaoHelper();
			
			String kpi_code = (String) pageContext.findAttribute("kpi_code");
			// A missing or empty kpi_code falls back to 1.
			if(kpi_code == null|| kpi_code.length() ==0){
				kpi_code = "1";
			}
			
			Map p = new HashMap();
			// The range runs from day 01 to day 31 of the month as strings, so it also covers
			// shorter months.
			p.put("start", dt.substring(0,6) + "01");
			p.put("end", dt.substring(0,6) + "31");
			p.put("kpi_code", kpi_code);
			List datas = daoHelper.getSqlMapClientTemplate().queryForList("bi.portal.querykeykpi",p);
			
			int year = Integer.parseInt(dt.substring(0, 4));
			// Calendar months count from 0, so the two-digit month is reduced by one.
			int month = Integer.parseInt(dt.substring(4, 6)) - 1;
			Calendar cal = new GregorianCalendar(year, month, 1);
			
			// 一个月日历开始
			out.println("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"calen\">");
			out.println("<tr style='background-color:#E7EEF8;'>");
			// Header columns run Monday to Sunday. Columns 1 to 6 print their weekday number and
			// column 7 prints 日; columns 6 and 7 are red.
			for (int i = 1; i <= 7; i++) {
				out.println("<th height='35' width='14%' align='center'><b style='font-size:14px;'>");
				if (i == 7 || i == 6) {
					out.print("<font color='#C60B02'>");
				}
				out.println("周" + (i == 7 ? "日" : i));
				if (i == 7 || i == 6) {
					out.print("</font>");
				}
				out.println("</b></th>");
			}
			out.println("</tr>");
			// 月初之前的空白单元格
			int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
			
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. After subtracting 1, Sunday's
			// 0 is remapped to 7 so weeks start on Monday. A month that starts on a Wednesday
			// gives 4-1=3, which means two blank cells.
			if(week==0){
				week = 7;
			}
			
			out.println("<tr>");
			for (int i = 1; i < week; i++) {
				out.println("<td align='center' height='42'> &nbsp; </td>");
			}
			// endCal is the first day of the next month; the loop advances cal one day at a time
			// until it equals this clone.
			Calendar endCal = (Calendar)cal.clone();
			endCal.add(Calendar.MONTH, 1);
			
			while(!cal.equals(endCal)){
				int tmpweek = cal.get(Calendar.DAY_OF_WEEK) - 1;
				if(tmpweek==0){
					tmpweek = 7;
				}
				String date = sdf.format(cal.getTime());
				// Only the cell for curDate itself gets the curdt class.
				out.println("<td height='42' valign='top' align='center' "+(date.equals(dt) ? "class='curdt'" : "")+">");
				// Each day links back to PortalIndex.action with that day as curDate.
				out.print("<a href='PortalIndex.action?curDate="+date+"'>");
				if (tmpweek == 7 || tmpweek == 6) {
					out.print("<font color='#C60B02'>");
				}
				out.print("<div style='font:normal 14px arial; margin-top:3px;'>");
				out.print(cal.get(Calendar.DATE));
				// This local jr hides the static table inside the loop, but getJr still reads the
				// field.
				String jr = this.getJr(date.substring(4,8));
				if(jr!=null){
					out.print("<font style='font-size:12px; color:#0066FF'>("+jr+")</font>");
				}
				String nljr = this.getJr2(cal);
				if(nljr!=null){
					out.print("<font style='font-size:12px; color:#0066FF'>("+nljr+")</font>");					
				}
				out.print("</div>");
				if (tmpweek == 7 || tmpweek == 6) {
					out.print("</font>");
				}
				out.print("</a>");
				
				// A result of -1 from findValue means there is no row for this date, and the value
				// line stays empty.
				double v = findValue(datas,date);
				out.print("<div style='font-size:12px; margin-top:5px;'>");
				// kpi_code 6 is shown as a percentage; every other code is shown as a grouped
				// whole number.
				if(kpi_code.equals("6")){
					out.print(v==-1?"":nf2.format(v));
				}else{
					out.print(v==-1?"":nf.format(v));
				}
				out.print("</div>");
				
				out.print(" </td>");
				// 周日后换行
				if (tmpweek == 7 ) {
					out.print("</tr><tr>");
				}
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
			
			out.println("</tr>");
			out.println("</table>");
		} catch (IOException e) {
			// Writer failures are rethrown wrapped in a JspException.
			throw new JspException(e);
		}
		// TagSupport's default end-tag result lets the rest of the page be evaluated.
		return super.doEndTag();
	}

}

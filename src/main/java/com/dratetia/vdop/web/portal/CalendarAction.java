/*
 * Works out the year, month and day that the portal calendar shows. They come from curDate if it
 * is given, otherwise from the logged-in user's default day, and maxMonth is set to the yyyyMM
 * prefix of that default.
 */
package com.dratetia.vdop.web.portal;

import com.dratetia.vdop.util.VDOPUtils;

public class CalendarAction {

	public String execute() {
		// The default day must be a yyyyMMdd string of at least eight characters; maxMonth keeps
		// its first six.
		maxMonth = VDOPUtils.getLoginedUser().getDefDay().substring(0,6);
		
		// A null or empty curDate falls back to the user's default day, which also fills curDate;
		// otherwise curDate itself is split as yyyyMMdd.
		if(curDate==null || curDate.length()==0){
			String defDate = VDOPUtils.getLoginedUser().getDefDay();
			curYear = defDate.substring(0,4);
			curMonth = defDate.substring(4,6);
			curDay = defDate.substring(6,8);
			curDate = defDate;
		}else{
			curYear = curDate.substring(0,4);
			curMonth = curDate.substring(4,6);
			curDay = curDate.substring(6,8);
		}
		
		return "success";
	}
	
	private String curYear;
	private String curMonth;
	private String curDate;
	private String curDay;
	
	
	private String maxMonth;
	
	public String getCurYear() {
		return curYear;
	}

	public String getCurMonth() {
		return curMonth;
	}

	public String getCurDate() {
		return curDate;
	}

	public String getCurDay() {
		return curDay;
	}

	public void setCurYear(String curYear) {
		this.curYear = curYear;
	}

	public void setCurMonth(String curMonth) {
		this.curMonth = curMonth;
	}

	public void setCurDate(String curDate) {
		this.curDate = curDate;
	}

	public void setCurDay(String curDay) {
		this.curDay = curDay;
	}

	public String getMaxMonth() {
		return maxMonth;
	}

	public void setMaxMonth(String maxMonth) {
		this.maxMonth = maxMonth;
	}

}

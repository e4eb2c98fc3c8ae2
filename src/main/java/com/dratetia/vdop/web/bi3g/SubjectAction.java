/*
 * Struts action in the 3g-default package; execute returns success, view returns view, and mvid
 * holds the value given to setMvid.
 */
package com.dratetia.vdop.web.bi3g;

import org.apache.struts2.config.ParentPackage;

@ParentPackage(value="3g-default")
public class SubjectAction {
	private String mvid;
	
	public String execute(){
		return "success";
	}
	
	public String view(){
		return "view";
	}

	public String getMvid() {
		return mvid;
	}

	public void setMvid(String mvid) {
		this.mvid = mvid;
	}
	
	
}

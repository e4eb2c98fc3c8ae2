/*
 * Struts action in the 3g-default package whose execute always returns success.
 */
package com.dratetia.vdop.web.bi3g;

import org.apache.struts2.config.ParentPackage;

@ParentPackage(value = "3g-default")
public class PortalAction {
	public String execute(){
		return "success";
	}
}

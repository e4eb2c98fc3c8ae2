/*
 * Action whose execute only returns the result name success, doing no other work.
 */
package com.dratetia.vdop.web.bireport;

public class StartAction {
	
	public String execute(){
		return "success";
	}
}

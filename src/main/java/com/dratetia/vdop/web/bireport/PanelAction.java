/*
 * Action whose insertChart only returns the result name insertChart, doing no other work.
 */
package com.dratetia.vdop.web.bireport;

public class PanelAction {
	/**
	 * 插入图表
	 */
	public String insertChart(){
		return "insertChart";
	}
}

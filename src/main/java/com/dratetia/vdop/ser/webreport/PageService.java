/*
 * Keeps a page's JSON and mvid from construction and hands both to ReportService. The MV therefore
 * lands in ExtContext under that mvid, built exactly as ReportService builds it.
 */
package com.dratetia.vdop.ser.webreport;

import com.dratetia.ext.engine.view.context.MVContext;
import com.dratetia.vdop.ser.bireport.ReportService;

import net.sf.json.JSONObject;

/**
 * Turns a saved report page's JSON into an MV.
 */
public class PageService {
	private JSONObject json;

	private String mvid;

	public PageService(JSONObject json, String mvid) {
		this.json = json;
		this.mvid = mvid;
	}

	/**
	 * Builds the MV of the page's comps, held in ExtContext until removeMV; the arguments are the renderer's and
	 * are not used by the build of the release.
	 */
	public MVContext json2MV(boolean a, boolean b, Object c, boolean d) {
		// A new ReportService is made per call; a and b are passed on, c and d go no further.
		return new ReportService(mvid).json2MV(json, a, b);
	}
}

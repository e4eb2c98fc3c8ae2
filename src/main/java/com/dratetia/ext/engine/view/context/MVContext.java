/*
 * Holds an mvid and its component array as given. The array is stored and returned without
 * copying, so changes made through getComps show in the MV.
 */
package com.dratetia.ext.engine.view.context;

import net.sf.json.JSONArray;

/**
 * A page (MV) built from a saved page's JSON: its id and its components, each with its settings.
 */
public class MVContext {
	private String mvid;

	private JSONArray comps;

	public MVContext(String mvid, JSONArray comps) {
		this.mvid = mvid;
		this.comps = comps;
	}

	public String getMvid() {
		return mvid;
	}

	public JSONArray getComps() {
		return comps;
	}
}

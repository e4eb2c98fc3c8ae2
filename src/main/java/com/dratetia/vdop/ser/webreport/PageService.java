package com.dratetia.vdop.ser.webreport;

import com.dratetia.ext.engine.view.context.MVContext;

import net.sf.json.JSONObject;

// TODO issue 6
public class PageService {
	public PageService(JSONObject json, String mvid) {
	}

	public MVContext json2MV(boolean a, boolean b, Object c, boolean d) {
		return null;
	}
}

package com.dratetia.vdop.ser.bireport;

import com.dratetia.ext.engine.view.context.MVContext;

import javax.servlet.ServletContext;

import net.sf.json.JSONObject;

// TODO issue 6
public class ReportService {
	public ReportService(String mvid) {
	}

	public MVContext json2MV(JSONObject json, boolean a, boolean b) {
		return null;
	}

	public String mv2XML(MVContext mv) {
		return null;
	}

	public String mv2XML2(MVContext mv) {
		return null;
	}

	public String getFilePath(ServletContext sctx) {
		return null;
	}
}

/*
 * Builds an MV for one mvid from a page's JSON and registers it in the shared ExtContext. It also
 * renders an MV as XML text built by hand with its own escaping. json2MV has to run first for
 * there to be an MV to render, and mv2XML2 renders the same way.
 */
package com.dratetia.vdop.ser.bireport;

import com.dratetia.ext.engine.view.context.ExtContext;
import com.dratetia.ext.engine.view.context.MVContext;

import java.io.File;
import java.util.Iterator;

import javax.servlet.ServletContext;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Turns a saved page's JSON into an MV and writes the MV as XML.
 */
public class ReportService {
	private String mvid;

	public ReportService(String mvid) {
		this.mvid = mvid;
	}

	/**
	 * Builds the MV of the page's comps and holds it in ExtContext until removeMV.
	 * The two flags are the renderer's; the build of the release does not use them.
	 */
	public MVContext json2MV(JSONObject json, boolean a, boolean b) {
		// json-lib throws a JSONException when comps is missing or is not an array.
		MVContext mv = new MVContext(mvid, json.getJSONArray("comps"));
		// An MV already registered under the same mvid is replaced.
		ExtContext.getInstance().putMV(mv);
		return mv;
	}

	/**
	 * One comp element per component: its plain settings as attributes, its nested settings (JSON) as child elements.
	 */
	public String mv2XML(MVContext mv) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<mv id=\"");
		sb.append(esc(mv.getMvid())).append("\">\n");
		JSONArray comps = mv.getComps();
		for (int i = 0; i < comps.size(); i++) {
			JSONObject comp = comps.getJSONObject(i);
			// Nested values are collected apart from the attributes because the start tag must
			// close before any child element.
			StringBuilder kids = new StringBuilder();
			sb.append("\t<comp");
			for (Iterator it = comp.keys(); it.hasNext();) {
				String key = (String) it.next();
				Object val = comp.get(key);
				// Example: the comp {"id":"c1","opt":{"x":1}} gives comp id="c1" with the child
				// opt holding {&quot;x&quot;:1}, and keys are written in the JSONObject's
				// iteration order.
				if (val instanceof JSONObject || val instanceof JSONArray) {
					kids.append("\t\t<").append(key).append(">").append(esc(val.toString()))
							.append("</").append(key).append(">\n");
				} else {
					// String.valueOf turns a JSON null into the text null rather than failing.
					sb.append(" ").append(key).append("=\"").append(esc(String.valueOf(val))).append("\"");
				}
			}
			sb.append(">\n").append(kids).append("\t</comp>\n");
		}
		return sb.append("</mv>\n").toString();
	}

	private static String esc(String s) {
		// The ampersand is replaced first; otherwise the &lt; added later would turn into
		// &amp;lt;. For example, a<b becomes a&lt;b.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * The report page's MV (PageService), written as mv2XML writes it.
	 */
	public String mv2XML2(MVContext mv) {
		return mv2XML(mv);
	}

	/**
	 * The web application's folder, ending with a separator; MV files live under it.
	 */
	public String getFilePath(ServletContext sctx) {
		// getRealPath returns null where the container cannot map the folder, and the next line
		// then throws.
		String path = sctx.getRealPath("/");
		// Example: /srv/app becomes /srv/app/, and a path that already ends in a separator is kept
		// as it is.
		return path.endsWith(File.separator) ? path : path + File.separator;
	}
}

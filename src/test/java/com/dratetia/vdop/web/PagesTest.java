/*
 * Calls each page action and checks that a JSP for its returned result exists under
 * src/main/webapp. The path is resolved from the working directory, so the test must run from the
 * project root.
 */
package com.dratetia.vdop.web;

import static org.junit.Assert.*;

import com.dratetia.vdop.web.bi3g.MainAction;
import com.dratetia.vdop.web.bi3g.PortalAction;
import com.dratetia.vdop.web.bi3g.ReportAction;
import com.dratetia.vdop.web.bi3g.SubjectAction;
import com.dratetia.vdop.web.bireport.HelperAction;
import com.dratetia.vdop.web.bireport.PanelAction;
import com.dratetia.vdop.web.bireport.StartAction;

import java.io.File;

import org.junit.Test;

/** Each page action's result has its view where the codebehind plugin looks: /{namespace}/{action}-{result}.jsp, then /{namespace}/{action}.jsp. */
public class PagesTest {
	private static void view(String nsAction, String result) {
		// "success" maps to {action}.jsp and any other result to {action}-{result}.jsp. For
		// example, ("olap/olapIndex", "kpiList") checks
		// src/main/webapp/olap/olapIndex-kpiList.jsp.
		String jsp = "src/main/webapp/" + nsAction + ("success".equals(result) ? "" : "-" + result) + ".jsp";
		assertTrue(jsp, new File(jsp).isFile());
	}

	@Test
	public void bi3gAndBireportPagesHaveViews() {
		view("bi3g/main", new MainAction().execute());
		view("bi3g/portal", new PortalAction().execute());
		ReportAction r = new ReportAction();
		view("bi3g/report", r.execute());
		view("bi3g/report", r.view());
		SubjectAction s = new SubjectAction();
		view("bi3g/subject", s.execute());
		view("bi3g/subject", s.view());
		view("bireport/start", new StartAction().execute());
		view("bireport/helper", new HelperAction().execute());
		view("bireport/panel", new PanelAction().insertChart());
		// These pages are checked by result name directly, without calling their actions.
		view("olap/olapIndex", "success");
		view("olap/olapIndex", "kpiList");
		view("olap/olapIndex", "selectKpi");
		view("olap/dims", "success");
		view("portal/calendar", "success");
		view("report/dataSource", "success");
		view("report/set", "success");
	}
}

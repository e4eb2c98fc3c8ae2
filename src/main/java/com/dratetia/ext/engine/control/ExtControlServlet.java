/*
 * Dispatches each request by reflection, where the servlet path chooses between writing a
 * UserKpiDesc's KPI list as JSON and calling a named method on a ServiceSupport subclass. Both
 * routes take the daoHelper bean from the Spring context and create the named class afresh for
 * this request through its public no-argument constructor. Every failure is turned into a
 * ServletException.
 */
package com.dratetia.ext.engine.control;

import com.dratetia.ext.engine.dao.DaoHelper;
import com.dratetia.ext.engine.init.ExtEnvirContext;
import com.dratetia.ext.engine.service.ServiceSupport;
import com.dratetia.ext.engine.view.context.face.UserKpiDesc;
import com.dratetia.vdop.util.SpringUtil;
import com.dratetia.vdop.util.VDOPUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

/**
 * The engine's calls from a request:
 * /control/extService?serviceid=&lt;ServiceSupport class&gt;&amp;method=&lt;method&gt; calls that method of the service
 * with an InputOption over the request and response;
 * /control/kpiDesc?kpidesc=&lt;UserKpiDesc class&gt;&amp;... answers that class's kpis() as JSON, the request's parameters
 * being its "s".
 */
public class ExtControlServlet extends HttpServlet {

	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		DaoHelper dao = (DaoHelper) SpringUtil.getApplicationContext(getServletContext()).getBean("daoHelper");
		try {
			if (req.getServletPath().endsWith("/kpiDesc")) {
				// A class that does not implement UserKpiDesc fails in asSubclass with
				// ClassCastException, which ends in the ServletException below.
				UserKpiDesc desc = Class.forName(req.getParameter("kpidesc")).asSubclass(UserKpiDesc.class).newInstance();
				ExtEnvirContext envir = new ExtEnvirContext();
				envir.put("s", VDOPUtils.getAllParams(req));
				desc.init(getServletContext(), dao, envir);
				resp.setContentType("application/json;charset=UTF-8");
				resp.getWriter().print(JSONArray.fromObject(desc.kpis()));
			} else {
				ServiceSupport ser = Class.forName(req.getParameter("serviceid")).asSubclass(ServiceSupport.class).newInstance();
				ser.setDaoHelper(dao);
				// getMethod finds only public methods, inherited ones included, whose single
				// parameter is exactly InputOption.
				ser.getClass().getMethod(req.getParameter("method"), InputOption.class).invoke(ser, new InputOption(req, resp));
			}
		} catch (InvocationTargetException ex) {
			// Unwrapping the cause makes the ServletException carry the service's own exception
			// rather than the reflection wrapper.
			throw new ServletException(ex.getCause());
		} catch (Exception ex) {
			throw new ServletException(ex);
		}
	}
}

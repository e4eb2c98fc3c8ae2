/*
 * Looks up Spring beans from the web application context tied to a servlet context.
 */
package com.dratetia.vdop.util;

import com.dratetia.ext.engine.dao.DaoHelper;

import javax.servlet.ServletContext;

import org.apache.struts2.ServletActionContext;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SpringUtil {
	public static ApplicationContext getApplicationContext(ServletContext sc) {
		return WebApplicationContextUtils.getWebApplicationContext(sc);
	}
	
	public static DaoHelper getDaoHelper(){
		// Takes the servlet context of the current Struts request and casts the bean named
		// daoHelper to DaoHelper.
		return (DaoHelper) getApplicationContext(ServletActionContext.getServletContext()).getBean("daoHelper");
	}

}

/*
 * The kpiDesc route creates an implementation by class name, calls init first, then writes kpis()
 * as JSON.
 */
package com.dratetia.ext.engine.view.context.face;

import com.dratetia.ext.engine.dao.DaoHelper;
import com.dratetia.ext.engine.init.ExtEnvirContext;

import java.util.List;

import javax.servlet.ServletContext;

/**
 * Describes the KPIs of a page at run time.
 */
public interface UserKpiDesc {
	void init(ServletContext sctx, DaoHelper dao, ExtEnvirContext envir);

	List kpis();
}

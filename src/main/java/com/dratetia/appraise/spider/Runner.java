package com.dratetia.appraise.spider;

import com.dratetia.appraise.proc.Procedure;
import com.dratetia.ext.engine.util.DaoUtils;

public class Runner {
	public static void main(String[] args) {

		DaoUtils.showLogs = false;
	}

	public static void runSpider(ISpider spider) {
		try {
			// Only BaseDAO subclasses get init and release around the crawl.
			if (spider instanceof BaseDAO) {
				BaseDAO d = (BaseDAO) spider;
				try {
					d.init();
					spider.crawler();
				} finally {
					// Released even when init or crawler throws; the exception is then printed.
					d.release();
				}
			} else {
				spider.crawler();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void runProcedure(Procedure proc) {
		try {
			if (proc instanceof BaseDAO) {
				BaseDAO d = (BaseDAO) proc;
				try {
					d.init();
					proc.process();
				} finally {
					// Released even when init or process throws; the exception is then printed.
					d.release();
				}
			} else {
				proc.process();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

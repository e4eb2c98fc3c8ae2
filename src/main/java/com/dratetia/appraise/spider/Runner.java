package com.dratetia.appraise.spider;

import com.dratetia.appraise.proc.Procedure;
import com.dratetia.ext.engine.util.DaoUtils;

public class Runner {
	public static void main(String[] args) {

		DaoUtils.showLogs = false;
		String tp = "after";
	}

	public static void runSpider(ISpider spider) {
		try {
			// Only BaseDAO subclasses get init and release around the crawl.
			if (spider instanceof BaseDAO) {
				BaseDAO d = (BaseDAO) spider;
				d.init();
				// If crawler throws, release is skipped and the exception is only printed.
				spider.crawler();
				d.release();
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
				d.init();
				// If process throws, release is skipped and the exception is only printed.
				proc.process();
				d.release();
			} else {
				proc.process();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

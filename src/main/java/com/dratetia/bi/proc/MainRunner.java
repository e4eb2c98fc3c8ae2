/*
 * Entry point that sets DaoUtils.showLogs to false and runs InjectDataProc through
 * Runner.runProcedure, which prints any exception instead of throwing it.
 */
package com.dratetia.bi.proc;

import com.dratetia.appraise.spider.Runner;
import com.dratetia.bi.proc.crtdata.InjectDataProc;
import com.dratetia.ext.engine.util.DaoUtils;

public class MainRunner {

	public static void main(String[] args) {
		DaoUtils.showLogs = false;
		Runner.runProcedure(new InjectDataProc());
	}
}

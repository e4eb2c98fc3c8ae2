/*
 * Keeps one shared, eagerly created registry of MVs keyed by mvid.
 */
package com.dratetia.ext.engine.view.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the MVs built at run time, by mvid, until they are removed.
 */
public class ExtContext {
	private static ExtContext instance = new ExtContext();

	/**
	 * Putting an mvid already held replaces its MV; ConcurrentHashMap rejects a null mvid with
	 * NullPointerException.
	 */
	private Map<String, MVContext> mvs = new ConcurrentHashMap<String, MVContext>();

	public static ExtContext getInstance() {
		return instance;
	}

	public void putMV(MVContext mv) {
		mvs.put(mv.getMvid(), mv);
	}

	public void removeMV(String mvid) {
		mvs.remove(mvid);
	}
}

package com.dratetia.ext.engine.view.context;

// TODO issue 6
public class ExtContext {
	private static ExtContext instance = new ExtContext();

	public static ExtContext getInstance() {
		return instance;
	}

	public void removeMV(String mvid) {
	}
}

package com.dratetia.ext.engine.view.context;

// TODO issue 6
public class MVContext {
	private String mvid;

	public String getMvid() {
		return mvid;
	}
}

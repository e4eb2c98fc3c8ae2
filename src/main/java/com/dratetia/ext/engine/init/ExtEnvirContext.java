/*
 * Wraps a HashMap of named values; put replaces a name's value, and get returns null for an
 * unknown name.
 */
package com.dratetia.ext.engine.init;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values of the page being built; "s" holds the page's parameters.
 */
public class ExtEnvirContext {
	private Map<String, Object> values = new HashMap<String, Object>();

	public Object get(String name) {
		return values.get(name);
	}

	public void put(String name, Object value) {
		values.put(name, value);
	}
}

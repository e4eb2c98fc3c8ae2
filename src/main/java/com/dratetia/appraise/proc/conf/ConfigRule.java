/*
 * A Digester rule that stores each matched element's trimmed text in the shared map, under the
 * element's key attribute.
 */
package com.dratetia.appraise.proc.conf;

import java.util.Map;

import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;

public class ConfigRule extends Rule {
	private Map<String, String> sqls;

	public ConfigRule(Map<String, String> sqls) {
		this.sqls = sqls;
	}

	private String key;
	private String val;

	public void begin(String namespace, String name, Attributes attributes)
			throws Exception {
		this.key = attributes.getValue("key");

	}

	public void body(String namespace, String name, String text) throws Exception {
		this.val = text.trim();
	}

	public void end(String namespace, String name) throws Exception {
		// Runs after begin and body for the same element. A repeated key overwrites the earlier
		// value.
		sqls.put(key, val);
	}

}

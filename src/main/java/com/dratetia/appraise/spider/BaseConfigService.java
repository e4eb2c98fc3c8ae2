package com.dratetia.appraise.spider;

import com.dratetia.appraise.proc.conf.ConfigRule;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.RulesBase;

/**
 * Loads named SQL texts from the classpath files into sqls during init.
 */
public class BaseConfigService extends BaseDAO {
	protected Map<String, String> sqls = new HashMap<String, String>();

	/**
	 * Parsed in this order, so a key in proc_bi.xml replaces the same key from proc.xml.
	 */
	private String[] xmlPos = { "/proc.xml", "/proc_bi.xml" };

	public void init() {
		super.init();
		try {
			Digester digester = new Digester();
			digester.setValidating(false);
			RulesBase rules = new RulesBase();
			rules.add("*/sql", new ConfigRule(sqls));
			digester.setRules(rules);
			// An exception in one file stops the loop and fails init, so no procedure runs on a
			// partial sqls.
			for (String xml : xmlPos) {
				digester.parse(getClass().getResourceAsStream(xml));
			}

			digester.clear();
		} catch (Exception ex) {
			throw new RuntimeException("cannot load the SQL files", ex);
		}
	}

	public void release() {
		super.release();
		sqls = null;
	}

}

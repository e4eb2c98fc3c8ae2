/*
 * Contract for a crawl job whose crawler call may throw any exception.
 */
package com.dratetia.appraise.spider;

public interface ISpider {
	void crawler() throws Exception;
}

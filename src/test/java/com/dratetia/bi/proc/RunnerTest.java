/*
 * Checks that Runner.runSpider gives a spider a working DAO and survives a spider that throws, and
 * that filterStopWord turns punctuation and stop words into spaces.
 */
package com.dratetia.bi.proc;

import static org.junit.Assert.assertEquals;

import com.dratetia.appraise.spider.BaseDAO;
import com.dratetia.appraise.spider.ISpider;
import com.dratetia.appraise.spider.Runner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RunnerTest extends BatchTestSupport {
	/**
	 * Counts branches with the DAO that runSpider sets up; the -1 shows a crawl that never ran.
	 */
	static class CountingSpider extends BaseDAO implements ISpider {
		int branches = -1;

		public void crawler() {
			branches = daoHelper.queryForInt("select count(*) from code_branch");
		}
	}

	@Test
	public void runSpiderCrawlsWithTheDaoItInitsAndSwallowsFailures() {
		CountingSpider s = new CountingSpider();
		// A count equal to the test's own query shows that runSpider gave the spider a DAO before
		// calling crawler.
		Runner.runSpider(s);
		assertEquals(n("select count(*) from code_branch"), s.branches);
		final List<String> calls = new ArrayList<String>();
		// The call returns normally even though crawler throws, and calls proves that crawler did
		// run.
		Runner.runSpider(new ISpider() {
			public void crawler() throws Exception {
				calls.add("crawled");
				throw new Exception("site down");
			}
		});
		assertEquals(Arrays.asList("crawled"), calls);
	}

	@Test
	public void filterStopWordBlanksPunctuationAndKeyWords() {
		String out = new CountingSpider().filterStopWord("好评，服务。快、准,稳|广告", Arrays.asList("广告", "准"));
		// Each punctuation mark and each character of a stop word becomes one space, so 快、准,稳
		// gives 快 followed by three spaces and then 稳, and the two-character stop word at the end
		// gives two spaces.
		assertEquals("好评 服务 快   稳  ", out);
	}
}

/*
 * Runs ArticleSpider end to end through Runner and compares the whole of rs_news with the rows the
 * listed pages should give.
 */
package com.dratetia.bi.proc.spider;

import static org.junit.Assert.assertEquals;

import com.dratetia.appraise.db.DBManager;
import com.dratetia.appraise.spider.Runner;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs the crawl as its caller does, against the stand-in stubs/sitestub.py (started by .ci/run).
 */
public class ArticleSpiderTest {

	/**
	 * The 41 list pages link one article each, page 2 first a page without the content div: that
	 * one is skipped, every other becomes a row with its title on one line and its paragraphs one per line.
	 */
	@Test
	public void storesEveryListedArticleInRsNews() {
		JdbcTemplate db = new JdbcTemplate(DBManager.getDataSource());
		// Emptying rs_news first means only this crawl's rows are compared.
		db.update("delete from rs_news");
		Runner.runProcedure(new ArticleSpider());
		Set<String> expected = new HashSet<String>();
		// n from 2 to 42 gives the 41 expected rows. Each joins title, ctx, date, src and news_tp
		// with '|', the same way concat_ws builds the query side.
		for (int n = 2; n <= 42; n++)
			expected.add("文章 " + n + "|文章 " + n + " 第一段。\n第二段。\n|2014-01-19 00:00:00|畅享网|1");
		// Comparing sets leaves the row order unchecked.
		assertEquals(expected, new HashSet<String>(db.queryForList(
				"select concat_ws('|', title, ctx, date, src, news_tp) from rs_news", String.class)));
	}
}

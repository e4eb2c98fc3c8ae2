/*
 * Checks SpiderLoader against pages served from the stubs folder. A full fetch must equal the
 * saved file once that file is decoded as UTF-8. A main-text fetch must keep the article text and
 * drop the page furniture. A fetch that cannot connect must return null and log an ERROR line.
 */
package com.dratetia.appraise.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * Fetches from the stand-in stubs/sitestub.py (started by .ci/run), which answers gzip-encoded.
 */
public class SpiderLoaderTest {
	static final String WIKI = "http://zh.wikipedia.org/wiki/%E8%96%84%E7%86%99%E6%9D%A5";

	/** The gzip answer is unpacked and decoded to the page's text. */
	@Test
	public void loadsWholePageFromGzipAnswer() throws Exception {
		// The expected text is the stub file read raw and decoded as UTF-8, so any difference in
		// unpacking or charset fails the comparison.
		String page = new String(Files.readAllBytes(Paths.get("stubs/zh.wikipedia.org/wiki/%E8%96%84%E7%86%99%E6%9D%A5")), "UTF-8");
		assertEquals(page, new SpiderLoader().loadFromUrl(WIKI));
	}

	@Test
	public void mainTextKeepsArticleBodyOnly() {
		// The opening line and a later paragraph must survive, and three navigation strings from
		// the same page must not.
		String text = new SpiderLoader().loadFromUrl(WIKI, true, false);
		assertTrue(text, text.startsWith("本页是本机测试用的代替页面") && text.contains("这里是条目正文的第二段"));
		assertFalse(text, text.contains("随机条目") || text.contains("分类索引") || text.contains("隐私政策"));
	}

	@Test
	public void failedFetchIsLoggedAndReturnsNull() {
		StringWriter log = new StringWriter();
		// SimpleLayout writes LEVEL - message, which is what the ERROR assertion below matches.
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		Logger.getLogger(SpiderLoader.class).addAppender(appender);
		try {
			assertNull(new SpiderLoader().loadFromUrl("http://www.vsharing.com:9/nothing"));
			assertTrue(log.toString().contains("ERROR - http://www.vsharing.com:9/nothing"));
		} finally {
			// Removed in finally so that the appender cannot collect lines from other tests.
			Logger.getLogger(SpiderLoader.class).removeAppender(appender);
		}
	}
}

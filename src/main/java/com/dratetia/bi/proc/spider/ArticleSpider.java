/*
 * Crawls a paginated article listing and stores each article as a row in the rs_news table through
 * ServiceDBUtils.insert and the inherited daoHelper. process fetches listing pages 2 through 42
 * with the shared SpiderLoader. parserUrls2 finds each h2 heading of class post_title, follows its
 * first link and hands the fetched page to parserContent2. parserContent2 joins the paragraph text
 * of the content div and inserts one row. parserUrls and parserContent follow the same
 * listing-then-article path for a second markup layout: anchors of class lmlj and paragraphs of
 * class style_new.
 */
package com.dratetia.bi.proc.spider;

import com.dratetia.appraise.proc.Procedure;
import com.dratetia.appraise.spider.BaseDAO;
import com.dratetia.appraise.spider.SpiderLoader;
import com.dratetia.ext.engine.service.ServiceDBUtils;

import java.util.HashMap;
import java.util.Map;

import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.HeadingTag;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.tags.ParagraphTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

public class ArticleSpider extends BaseDAO implements Procedure {
	/**
	 * One loader serves every fetch, both for the listing pages and for each article page they
	 * link to.
	 */
	SpiderLoader load = new SpiderLoader();

	@Override
	public void process() throws Exception{

		// Runs for page numbers 2 through 42 inclusive, 41 listing pages; the number is placed
		// just before .html in the page address.
		for (int i = 2; i <= 42; i++) {
			String url = new StringBuilder("http://www.vsharing.com/module/40596_").append(i).append(".html").toString();
			String ctx = load.loadFromUrl(url);
			// A failure on a listing page is not caught here, so it ends the whole loop; failures
			// on single articles are caught inside parserUrls2.
			this.parserUrls2(ctx);
		}
		
	}

	private void parserUrls2(String ctx) throws ParserException {
		Parser myParser = Parser.createParser(ctx, "utf-8");
		NodeFilter tagFilter = new TagNameFilter("h2");
		NodeFilter attrFilter = new HasAttributeFilter("class", "post_title");
		AndFilter andFilter = new AndFilter(new NodeFilter[] { tagFilter, attrFilter });
		NodeList nodelist = myParser.extractAllNodesThatMatch(andFilter);
		for (int i = 0; i < nodelist.size(); i++) {
			HeadingTag nd = (HeadingTag) nodelist.elementAt(i);
			// Takes the first link found anywhere under the heading by a recursive search. Its
			// href is the article page to fetch, and its text becomes the title.
			LinkTag urlt = (LinkTag) nd.searchFor(LinkTag.class, true).elementAt(0);
			String url = urlt.getLink();
			String pd =load.loadFromUrl(url);
			System.out.println(urlt.getLinkText());
			try{
				// The title has newlines, tabs and carriage returns removed, then its ends
				// trimmed. The catch lets one bad article page, such as one without a content_art
				// div, be printed and skipped while the rest of the listing goes on.
				parserContent2(pd, urlt.getLinkText().replaceAll("[\n\t\r]", "").trim());
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	private void parserContent2(String ctx,String tit) throws ParserException{
		Parser myParser = Parser.createParser(ctx, "utf-8");
		NodeFilter tagFilter = new TagNameFilter("div");
		NodeFilter attrFilter = new HasAttributeFilter("class", "content_art");
		AndFilter andFilter = new AndFilter(new NodeFilter[] { tagFilter, attrFilter });
		NodeList divNodes = myParser.extractAllNodesThatMatch(andFilter);
		StringBuffer sb = new StringBuffer();
		// Only the first matching div is read; paragraphs in any later matching div are ignored.
		Div div = (Div) divNodes.elementAt(0);

		NodeList nodelist = div.searchFor(ParagraphTag.class, true);
		for (int i = 0; i < nodelist.size(); i++) {
			ParagraphTag p2 = (ParagraphTag) nodelist.elementAt(i);
			String plainText = p2.toPlainTextString();
			// Only tabs and carriage returns are removed, so newlines inside a paragraph stay, and
			// each paragraph ends with one newline: paragraphs a and b give a, newline, b,
			// newline.
			sb.append(plainText.replaceAll("[\t\r]", "") + "\n");
		}
		
		// The keys must match the column array passed to insert. date, src and news_tp are fixed
		// values and are not taken from the page.
		Map dt =new HashMap();
		dt.put("title", tit);
		dt.put("ctx",sb.toString());
		dt.put("date","2014-01-19 00:00:00");
		dt.put("src", "畅享网");
		dt.put("news_tp", "1");
		ServiceDBUtils.insert(dt, "rs_news", new String[]{"title","ctx","date","src","news_tp"}, this.daoHelper);
	}
	private void parserUrls(String ctx) throws ParserException {
		Parser myParser = Parser.createParser(ctx, "utf-8");
		NodeFilter tagFilter = new TagNameFilter("a");
		NodeFilter attrFilter = new HasAttributeFilter("class", "lmlj");
		AndFilter andFilter = new AndFilter(new NodeFilter[] { tagFilter, attrFilter });
		NodeList nodelist = myParser.extractAllNodesThatMatch(andFilter);
		for (int i = 0; i < nodelist.size(); i++) {
			LinkTag nd = (LinkTag) nodelist.elementAt(i);
			// The lmlj hrefs are used as paths on the site, so the site host is put in front of
			// each one to form the article address.
			String url =new StringBuilder("http://www.chinabi.net").append(nd.getLink()).toString();
			String pd =load.loadFromUrl(url);
			System.out.println(url);
			try{
				parserContent(pd,nd.getLinkText());
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	private void parserContent(String ctx,String tit) throws ParserException {
		Parser myParser = Parser.createParser(ctx, "utf-8");
		NodeFilter tagFilter = new TagNameFilter("p");
		NodeFilter attrFilter = new HasAttributeFilter("class", "style_new");
		AndFilter andFilter = new AndFilter(new NodeFilter[] { tagFilter, attrFilter });
		NodeList nodelist = myParser.extractAllNodesThatMatch(andFilter);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < nodelist.size(); i++) {
			ParagraphTag p = (ParagraphTag) nodelist.elementAt(i);
			String plainText =p.toPlainTextString();
			// Unlike parserContent2, this also strips newlines inside each paragraph, so every
			// paragraph becomes exactly one line of ctx.
			sb.append(plainText.replaceAll("[\n\t\r]", "") + "\n");
		}
		Map dt =new HashMap();
		dt.put("title", tit);
		dt.put("ctx",sb.toString());
		dt.put("date","2014-01-18 00:00:00");
		dt.put("src", "中国商业智能网");
		dt.put("news_tp", "1");
		ServiceDBUtils.insert(dt, "rs_news", new String[]{"title","ctx","date","src","news_tp"}, this.daoHelper);
	}
}

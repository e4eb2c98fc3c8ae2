/*
 * Fetches a single URL with Apache HttpClient, sending headers of either a desktop or an iPhone
 * browser. A gzip or deflate body is unwrapped before it is read. The result is either the whole
 * page decoded as UTF-8 or, through boilerpipe, only the main article text. Cookies from each
 * response are kept in the instance and given to the next request, so one loader holds a session
 * across calls. Any failure is logged and null is returned.
 */
package com.dratetia.appraise.spider;

import de.l3s.boilerpipe.document.TextDocument;
import de.l3s.boilerpipe.extractors.ArticleExtractor;
import de.l3s.boilerpipe.sax.BoilerpipeSAXInput;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/*
 * 供爬虫通用调用方法
 * 数据采集 加载指定url的原始页面
 */
public class SpiderLoader {
	private static ProxyVO[] proxyList = new ProxyVO[] {
			new ProxyVO("203.0.113.1", 2345),
			new ProxyVO("203.0.113.2", 80), new ProxyVO("203.0.113.3", 82),
			new ProxyVO("203.0.113.4", 80) };

	/**
	 * Shared by all instances; wraps to 0 at the length of proxyList.
	 */
	private static int proxyIndex = 0;
	/**
	 * Holds the cookies of the last response and is null before the first call.
	 */
	private CookieStore cookiestore;

	/**
	 * Demo that prints the page fetched from a fixed URL, or null if the fetch fails.
	 */
	public static void main(String[] args) {
		String url = "http://zh.wikipedia.org/wiki/%E8%96%84%E7%86%99%E6%9D%A5";
		SpiderLoader ld = new SpiderLoader();

		String ctx = ld.loadFromUrl(url);
		System.out.println(ctx);
	}

	private static Logger log = Logger.getLogger(SpiderLoader.class);

	/**
	 * Returns the whole page as UTF-8 text, fetched with desktop browser headers.
	 */
	public String loadFromUrl(String url) {
		return loadFromUrl(url, false, false);
	}

	/**
	 * minfo 表示只抽取主体信息 phoneVisit 模拟手机客户端
	 */
	public String loadFromUrl(String url, boolean minfo, boolean phoneVisit) {
		// Checked before the increment in finally, so the index cycles through proxyList.
		if (proxyIndex == proxyList.length) {
			proxyIndex = 0;
		}

		// A new client is built for every call, and its connection manager is shut down in the
		// finally block.
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// 定义连接 超时
		HttpParams http_params = new BasicHttpParams();
		// Ten seconds, used both for connecting and for waiting on socket reads.
		final int timeout = 10000;
		http_params.setParameter("http.socket.timeout", timeout);
		http_params.setParameter("http.connection.timeout", timeout);
		// 定义 cookie

		httpclient.setCookieStore(cookiestore);

		httpclient.setParams(http_params);

		try {
			HttpGet req = new HttpGet(url);
			if (phoneVisit) {
				req.setHeader(
						"User-Agent",
						"Mozilla/5.0 (iPhone; CPU iPhone OS 6_0_1 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Mobile/10A525 Safari/531.21.10");
			} else {
				req
						.setHeader("User-Agent",
								"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:21.0) Gecko/20100101 Firefox/21.0");
			}
			req
					.setHeader("Accept",
							"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			req.setHeader("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			req.setHeader("Accept-Encoding", "gzip, deflate");
			req.setHeader("Connection", "keep-alive");
			HttpResponse rsp = httpclient.execute(req);
			HttpEntity entity = rsp.getEntity();
			// Saved before the body is read, so cookies are kept even if decoding or extraction
			// fails below.
			cookiestore = httpclient.getCookieStore();
			InputStream content = entity.getContent();

			String pageEncode = null;

			// When the Content-Encoding header is absent, pageEncode stays null and the raw stream
			// is read as is.
			if (entity.getContentEncoding() != null)
				pageEncode = entity.getContentEncoding().getValue();
			InputStream input = null;
			// gzip and deflate, the two encodings the request accepts, are unwrapped here.
			if ((pageEncode != null) && (pageEncode.indexOf("gzip") >= 0)) {
				input = new GZIPInputStream(content);
			} else if ((pageEncode != null) && (pageEncode.indexOf("deflate") >= 0)) {
				input = new InflaterInputStream(content);
			} else {
				input = content;
			}
			String ret = "";
			// boilerpipe parses the HTML and ArticleExtractor keeps only the main text block.
			// Without minfo, the bytes are decoded as UTF-8 whatever the page's own charset.
			if (minfo) {
				InputSource source = new InputSource(input);
				BoilerpipeSAXInput in = new BoilerpipeSAXInput(source);
				TextDocument doc = in.getTextDocument();
				ret = ArticleExtractor.INSTANCE.getText(doc);
			} else {
				ret = convertStreamToString(input, "utf-8");
			}
			content.close();
			return ret;
		} catch (Exception ex) {
			// Network, decompression and extraction errors all end here: the URL is logged with
			// the exception and null is returned.
			log.error(url, ex);
		} finally {
			// Runs on success and on failure alike.
			proxyIndex++;
			// 使用完后释放连接
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Reads every line and ends each with "\n", so "a\r\nb" becomes "a\nb\n". A null encode uses
	 * the platform default charset. The stream is closed even when reading fails, and an error
	 * while closing is only printed.
	 */
	public static String convertStreamToString(InputStream is, String encode)
			throws IOException {

		BufferedReader reader = null;
		if (encode == null) {
			reader = new BufferedReader(new InputStreamReader(is));
		} else {
			reader = new BufferedReader(new InputStreamReader(is, encode));
		}
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}

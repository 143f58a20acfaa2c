/*
 * Runs a blocking GET that reads the whole response body into memory. The body is decoded as UTF-8
 * whatever charset the server declares, and any response code other than 200 becomes an
 * IOException.
 */
package com.valdevo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 取网页内容（要在子线程里调用）
 */
public class HtmlService {

	/**
	 * 返回页面的文字内容（UTF-8），连接失败或返回码不是 200 时抛出异常
	 */
	public static String getHtml(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != 200) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + path);
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			// This runs on both return and exception, so the connection is released either way.
			conn.disconnect();
		}
	}
}

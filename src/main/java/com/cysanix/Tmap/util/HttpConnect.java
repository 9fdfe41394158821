package com.cysanix.Tmap.util;

import com.cysanix.Tmap.MapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The SDK's HTTP calls to the T map API. Every request carries the API key in the appKey header.
 */
public class HttpConnect {
	private static final int TIMEOUT = 10000;

	public static HttpClient getDefaultHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
		return client;
	}

	public static HttpsURLConnection getHttps(String url) throws IOException {
		HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
		setRequest(conn);
		return conn;
	}

	/**
	 * A GET connection, not yet connected; null when the URL is not a URL (no base URL set).
	 */
	public static URLConnection getDownloadFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			setRequest(conn);
			return conn;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Posts the body: form fields, or JSON when enableHeader is set. A failed send shows when the
	 * answer is read.
	 */
	public static URLConnection getDownloadFromPostUrl(String url, String postBody, boolean enableHeader) {
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
		} catch (IOException e) {
			return null;
		}
		setRequest(conn);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", enableHeader ? "application/json; charset=UTF-8" : "application/x-www-form-urlencoded");
			if (enableHeader)
				conn.setRequestProperty("Accept", "application/xml");
			OutputStream out = conn.getOutputStream();
			out.write(postBody.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
		}
		return conn;
	}

	/**
	 * The XML answer; null without a connection or when the answer is not XML. An HTTP error
	 * status throws IOException.
	 */
	public static Document getDocument(URLConnection conn) throws IOException {
		if (conn == null)
			return null;
		InputStream is = conn.getInputStream();
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			return null;
		} finally {
			MapUtils.closeStream(is);
		}
	}

	/**
	 * Text of the first element named tag inside node, or null when there is none.
	 */
	public static String getContentFromNode(Element node, String tag) {
		NodeList list = node.getElementsByTagName(tag);
		if (list.getLength() == 0)
			return null;
		return list.item(0).getTextContent();
	}

	private static void setRequest(HttpURLConnection conn) {
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (MapUtils.mApiKey != null)
			conn.setRequestProperty("appKey", MapUtils.mApiKey);
	}
}

package com.selnetix.kaffapoint.comm;

import android.content.Context;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.exceptions.WebServerException;
import com.selnetix.kaffapoint.model.ImageDataBean;
import com.selnetix.kaffapoint.utils.DeviceUtils;
import com.selnetix.kaffapoint.utils.StringUtils;
import com.selnetix.kaffapoint.utils.WebUtils;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Every request to the servers. The calls block, so they run on a worker thread. The answer's body
 * comes back as UTF-8 text. Without a network the text of R.string.NO_INTERNET_CONNECTION comes
 * back instead, which callers compare against; on any other failure the answer is "".
 */
public final class WebServer {

	static final String CHARSET = "UTF-8";

	/**
	 * POSTs the parameters as a UTF-8 form to the url, keeping any query the url holds.
	 */
	public static String getServerReturnDocumentWithEncodingV4Dot35WithNoThread(Context ctx, String url, ArrayList<NameValuePair> params) {
		if (!DeviceUtils.isNetworkConnected(ctx)) {
			return ctx.getResources().getString(R.string.NO_INTERNET_CONNECTION);
		}
		try {
			byte[] body = URLEncodedUtils.format(params, CHARSET).getBytes(CHARSET);
			return post(url, "application/x-www-form-urlencoded; charset=" + CHARSET, body);
		} catch (Exception e) {
			new WebServerException(e).onWriteLog();
			return "";
		}
	}

	/**
	 * POSTs the parameters and the image files as multipart/form-data: one text part per parameter,
	 * then one file part per image, named by its type.
	 */
	public static String doUploadImageWithDataBy3rdLib(Context ctx, String url, ArrayList<NameValuePair> params, ArrayList<ImageDataBean> images) {
		if (!DeviceUtils.isNetworkConnected(ctx)) {
			return ctx.getResources().getString(R.string.NO_INTERNET_CONNECTION);
		}
		try {
			String boundary = "----" + System.currentTimeMillis();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (NameValuePair param : params) {
				body.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + param.getName() + "\"\r\n"
						+ "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n"
						+ StringUtils.null2void(param.getValue()) + "\r\n").getBytes(CHARSET));
			}
			for (ImageDataBean image : images) {
				body.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + image.toType() + "\"; filename=\"" + image.getFilenameWithExt() + "\"\r\n"
						+ "Content-Type: " + WebUtils.getImageMimeType(image.getmSdcardPath()) + "\r\n\r\n").getBytes(CHARSET));
				InputStream in = new FileInputStream(image.getmSdcardPath());
				try {
					copy(in, body);
				} finally {
					in.close();
				}
				body.write("\r\n".getBytes(CHARSET));
			}
			body.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
			return post(url, "multipart/form-data; boundary=" + boundary, body.toByteArray());
		} catch (Exception e) {
			new WebServerException(e).onWriteLog();
			return "";
		}
	}

	static String post(String url, String contentType, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			copy(in, answer);
			in.close();
			return answer.toString(CHARSET);
		} finally {
			conn.disconnect();
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) >= 0) {
			out.write(buffer, 0, len);
		}
	}
}

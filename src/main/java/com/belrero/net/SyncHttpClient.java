/*
 * Sends one form-encoded POST over HttpURLConnection, waits for the reply and turns a 200 body
 * into a JSONObject. The one-argument form posts an empty RequestParams. The connection is
 * disconnected in finally on every path, including the early non-200 return.
 */
package com.belrero.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Blocking form POST whose reply is parsed as a JSON object; any failure (address, network, status
 * or parse) gives null.
 */
public class SyncHttpClient {
	/**
	 * Milliseconds, used for both the connect and the read timeout, so a stalled step fails after
	 * 15 s and yields null.
	 */
	private static final int TIMEOUT = 15000;

	public JSONObject postToJson(String url) {
		return postToJson(url, new RequestParams());
	}

	public JSONObject postToJson(String url, RequestParams params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = (params == null ? "" : params.toFormString()).getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Only exactly 200 is read; a 201 or 204 gives null, the same as a network error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0)
				buf.write(b, 0, n);
			in.close();
			return new JSONObject(new String(buf.toByteArray(), "UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}

package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Stand-in for the afinal library's FinalHttp: asynchronous GET and POST requests. Each request
 * runs on a thread of its own with HttpURLConnection; the answer comes back on the main thread,
 * the body (read as UTF-8) to AjaxCallBack.onSuccess as a String, a non-2xx status or an I/O
 * error to AjaxCallBack.onFailure.
 */
public class FinalHttp {
	private static final int TIMEOUT_MS = 15000;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		send("GET", url, null, callBack);
	}

	/** POST with an empty body. */
	public void post(String url, AjaxCallBack<? extends Object> callBack) {
		send("POST", url, "", callBack);
	}

	/** POST with params form-encoded in the body. */
	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send("POST", url, params.toString(), callBack);
	}

	/** url with params URL-encoded and joined on by '?', or by '&' if url already has a query. */
	public static String getUrlWithQueryString(String url, AjaxParams params) {
		String query = params == null ? "" : params.toString();
		if (query.length() == 0) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	@SuppressWarnings("unchecked")
	private void send(final String method, final String url, final String body,
			AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT_MS);
					conn.setReadTimeout(TIMEOUT_MS);
					conn.setRequestMethod(method);
					if (body != null) {
						byte[] bytes = body.getBytes("UTF-8");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded; charset=UTF-8");
						conn.setFixedLengthStreamingMode(bytes.length);
						OutputStream out = conn.getOutputStream();
						out.write(bytes);
						out.close();
					}
					final int status = conn.getResponseCode();
					if (status < 200 || status > 299) {
						final String msg = "HTTP " + status + " " + conn.getResponseMessage();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								cb.onFailure(new IOException(msg), status, msg);
							}
						});
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] chunk = new byte[4096];
					for (int n; (n = in.read(chunk)) != -1;) {
						buf.write(chunk, 0, n);
					}
					in.close();
					final String text = buf.toString("UTF-8");
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							cb.onSuccess(text);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							cb.onFailure(e, 0, e.toString());
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}

/*
 * Sends each Request on a new thread with HttpURLConnection and hands the result back on the main
 * looper. performRequest sets the method, headers and optional body, reads the whole reply
 * whatever its status, and returns null on any IOException. The posted Runnable then calls
 * deliverResponse, which maps null to the -1 network-error path.
 */
package com.fendetia.facesdk.net.framework.core;

import android.os.Handler;
import android.os.Looper;

import com.fendetia.facesdk.net.framework.base.Request;
import com.fendetia.facesdk.net.framework.base.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 请求队列：每个请求在后台线程发出（不缓存，每次都真正发送），结果回到主线程
 */
public class RequestQueue {

	/**
	 * Bound to the main looper, so deliverResponse and every listener callback run on the main
	 * thread no matter which thread called addRequest.
	 */
	private final Handler mDeliveryHandler = new Handler(Looper.getMainLooper());

	public void addRequest(final Request<?> request) {
		// A fresh thread per request with no pool or limit; requests run concurrently and may
		// complete in any order.
		new Thread() {
			@Override
			public void run() {
				// Blocking network I/O stays on this worker thread, off the main thread.
				final Response response = performRequest(request);
				mDeliveryHandler.post(new Runnable() {
					@Override
					public void run() {
						request.deliverResponse(response);
					}
				});
			}
		}.start();
	}

	/**
	 * 网络异常时返回 null
	 */
	private Response performRequest(Request<?> request) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			// A connect longer than 15 s or a read stall longer than 30 s throws an IOException,
			// which becomes a null Response and stCode -1.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setUseCaches(false);
			// The enum names GET and POST are the exact strings HttpURLConnection expects.
			connection.setRequestMethod(request.getHttpMethod().name());
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			byte[] body = request.getBody();
			if (body != null) {
				connection.setDoOutput(true);
				// Content-Type is set only when a body exists, so a GET request sends none.
				connection.setRequestProperty("Content-Type", request.getBodyContentType());
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int statusCode = connection.getResponseCode();
			// For status 400 or above, getInputStream throws, so the error stream is read instead;
			// it can be null when the server sent no body.
			InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			// A null stream leaves data empty rather than failing.
			if (in != null) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					data.write(buffer, 0, len);
				}
				in.close();
			}
			// For example, a 404 with no body gives Response(404, empty array); only an
			// IOException yields null.
			return new Response(statusCode, data.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			// The exception is printed and dropped; listeners see only stCode -1 and "network
			// error".
			return null;
		} finally {
			if (connection != null) {
				// Runs after the return value is computed, on both the success and the IOException
				// paths.
				connection.disconnect();
			}
		}
	}
}

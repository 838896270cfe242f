/*
 * Base class for one HTTP request. It holds the method, URL, headers and listener, and subclasses
 * supply the body and parseResponse. RequestQueue reads the getters on a worker thread and then
 * calls deliverResponse on the main thread. deliverResponse turns a null Response into the
 * network-error callback and otherwise parses the raw bytes.
 */
package com.fendetia.facesdk.net.framework.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求的基类，T 为解析后的响应类型
 */
public abstract class Request<T> {

	public enum HttpMethod {
		GET, POST
	}

	/**
	 * 请求结束时在主线程回调；网络失败时 stCode 为 -1，response 为 null
	 */
	public interface RequestListener<T> {
		void onComplete(int stCode, T response, String errMsg);
	}

	private final HttpMethod mHttpMethod;
	private final String mUrl;
	private final RequestListener<T> mRequestListener;
	/**
	 * getHeaders returns this same mutable map, so headers must be added before the request goes
	 * to RequestQueue.addRequest, whose worker thread iterates it.
	 */
	private final Map<String, String> mHeaders = new HashMap<String, String>();

	public Request(HttpMethod method, String url, RequestListener<T> listener) {
		mHttpMethod = method;
		mUrl = url;
		mRequestListener = listener;
	}

	public void addHeader(String name, String value) {
		mHeaders.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return mHeaders;
	}

	public HttpMethod getHttpMethod() {
		return mHttpMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	/**
	 * 请求体，GET 请求没有
	 */
	public byte[] getBody() {
		// Returning null makes RequestQueue skip both the output stream and the Content-Type
		// header; a subclass that sends data overrides this and getBodyContentType together.
		return null;
	}

	public String getBodyContentType() {
		return null;
	}

	/**
	 * Runs on the main thread and only for non-null responses, including 4xx and 5xx ones whose
	 * raw data is the error body.
	 */
	public abstract T parseResponse(Response response);

	/**
	 * 把响应交给监听者；response 为 null 表示网络失败
	 */
	public final void deliverResponse(Response response) {
		// With no listener, parseResponse is never called.
		if (mRequestListener == null) {
			return;
		}
		// Null comes only from an IOException in RequestQueue.performRequest; it is reported as
		// stCode -1 with the message "network error".
		if (response == null) {
			mRequestListener.onComplete(-1, null, "network error");
		} else {
			// For example, an HTTP 500 reply arrives here as stCode 500 with its parsed error body
			// and a null errMsg, not through the -1 path.
			mRequestListener.onComplete(response.getStatusCode(), parseResponse(response), null);
		}
	}
}

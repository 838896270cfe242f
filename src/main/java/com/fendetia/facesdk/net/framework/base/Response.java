/*
 * Immutable pair of an HTTP status code and the reply bytes, as built by RequestQueue.
 */
package com.fendetia.facesdk.net.framework.base;

/**
 * 网络响应：状态码和原始数据
 */
public class Response {

	private final int mStatusCode;
	/**
	 * RequestQueue always fills this from a ByteArrayOutputStream, so it may be empty but is not
	 * null.
	 */
	private final byte[] mRawData;

	public Response(int statusCode, byte[] rawData) {
		mStatusCode = statusCode;
		mRawData = rawData;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public byte[] getRawData() {
		return mRawData;
	}
}

/*
 * Static entry point whose only job is to return a new RequestQueue on each call.
 */
package com.fendetia.facesdk.net.framework.core;

/**
 * 网络框架入口
 */
public final class SimpleNet {

	private SimpleNet() {
	}

	public static RequestQueue newRequestQueue() {
		return new RequestQueue();
	}
}

/*
 * A singleton bound to the application context builds up one JSON record. addEvent appends to
 * "events", the setter methods overwrite single values, and the counters add n to a stored int.
 * uploadAnalytics attaches any cached crash, serializes and replaces the record, and sends it with
 * the app and access tokens through MsdkAppAddBehavior. Every method that touches record is
 * synchronized on the instance.
 */
package com.fendetia.facesdk.analytics;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.net.MsdkAppAddBehavior;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体验数据统计：记录操作事件和计数，上传后清空；上次崩溃的记录一并上传
 */
public class ExperientialAnalytics {

	private static ExperientialAnalytics instance;

	private final Context context;
	private JSONObject record = new JSONObject();

	private ExperientialAnalytics(Context context) {
		this.context = context;
	}

	public static synchronized ExperientialAnalytics getAnalyticsInstance(Context context) {
		if (instance == null) {
			// Only the first caller's context is used, converted to the application context; later
			// arguments are ignored.
			instance = new ExperientialAnalytics(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void addEvent(String code) {
		try {
			JSONArray events = record.optJSONArray("events");
			if (events == null) {
				events = new JSONArray();
				record.put("events", events);
			}
			events.put(code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private synchronized void put(String key, Object value) {
		try {
			record.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private synchronized void count(String key, int n) {
		// optInt gives 0 for a missing key. For example, count("code_back", 2) called twice stores
		// 4.
		put(key, record.optInt(key) + n);
	}

	public void addIsPhoneFromToken(int isFromToken) {
		put("isphonefromtoken", isFromToken);
	}

	public void addResourceid(String resourceId) {
		put("resource_id", resourceId);
	}

	public void addLivenessScore(String score) {
		put("liveness_score", score);
	}

	public void addCodeBack(int n) {
		count("code_back", n);
	}

	public void addCodeBack4(int n) {
		count("code_back4", n);
	}

	public void addLoginPhoneBack(int n) {
		count("login_phone_back", n);
	}

	public void addLoginPhoneBack11(int n) {
		count("login_phone_back11", n);
	}

	public void addRegistPhoneBack(int n) {
		count("regist_phone_back", n);
	}

	public void addRegistPhoneBack11(int n) {
		count("regist_phone_back11", n);
	}

	/**
	 * 没有 app_token 或没有数据时不上传
	 */
	public synchronized void uploadAnalytics() {
		String appToken = Cache.getCached(context, "app_token");
		String crash = Cache.getCached(context, "crash");
		// Skipped when there is no cached app_token, or when nothing is recorded and no crash is
		// stored.
		if (appToken.equals("") || (record.length() == 0 && crash.equals(""))) {
			return;
		}
		if (!crash.equals("")) {
			put("crash", crash);
			// The crash is removed from the cache once it has been copied into the record.
			Cache.deleCached(context, "crash");
		}
		String data = record.toString();
		// The record is replaced before sending. With null callbacks, the upload's outcome is not
		// observed and the old record is not restored.
		record = new JSONObject();
		new MsdkAppAddBehavior(context, appToken, Cache.getCached(context, "access_token"), "analytics", data,
				null, null);
	}
}

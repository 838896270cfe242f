/*
 * Turns a response body into a JSONObject for requests whose result is JSON, by decoding the raw
 * bytes to a String and handing it to the org.json parser.
 */
package com.fendetia.facesdk.net.framework.requests;

import com.fendetia.facesdk.net.framework.base.Request;
import com.fendetia.facesdk.net.framework.base.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends Request<JSONObject> {
	public JsonRequest(HttpMethod method, String url,
			RequestListener requestLitener) {
		super(method, url, requestLitener);
	}

	@Override
	public JSONObject parseResponse(Response response) {
		String jsonString = new String(response.getRawData());
		try {
			return new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null is returned when the body is not valid JSON; the parse error is only printed.
		return null;
	}
}

/*
 * Gives requests whose result is a String the response body, decoded with the platform default
 * charset.
 */
package com.fendetia.facesdk.net.framework.requests;

import com.fendetia.facesdk.net.framework.base.Request;
import com.fendetia.facesdk.net.framework.base.Response;

public class StringRequest extends Request<String> {

	public StringRequest(HttpMethod method, String url,
			RequestListener requsetListener) {
		super(method, url, requsetListener);
	}

	@Override
	public String parseResponse(Response response) {
		// A missing response or missing body yields an empty string rather than null.
		if(response!=null && response.getRawData()!=null)
			return new String(response.getRawData());
		else
			return "";
	}

}

/*
 * Sends one form request through a newly created RequestQueue. POST builds a multipart body from
 * key/value string pairs plus optional files; GET appends the pairs to the URL as an encoded
 * query. The response listeners are given this object, the context and both callbacks.
 * handleResponse turns a response code and body into a call to fail or success. On the way it
 * caches fields of the JSON reply and clears the saved access_token and phone on error 1018.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.DebugMode;
import com.fendetia.facesdk.net.framework.base.Request;
import com.fendetia.facesdk.net.framework.core.RequestQueue;
import com.fendetia.facesdk.net.framework.core.SimpleNet;
import com.fendetia.facesdk.net.framework.entity.MultipartEntity;
import com.fendetia.facesdk.net.framework.requests.MultipartRequest;
import com.fendetia.facesdk.net.framework.requests.StringRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
    RequestQueue requestQueue;

    /**
     * Http网络请求类
     *
     * @param context       上下文
     * @param method        调用方法,分POST 和 GET
     * @param url           请求地址
     * @param fileKey       上传文件的参数名
     * @param face          上传文件
     * @param success       请求成功callback
     * @param fail          请求失败callback
     * @param params        其它参数
     */
    public HttpRequest(final Context context, final Request.HttpMethod method, final String url, final String fileKey, final File face, final SuccessCallback success, final FailCallback fail,
                       final String... params) {
        // Wraps the single file in a map under fileKey, or passes null when face is null. It then
        // delegates to the map constructor through a second instance, which builds and queues the
        // request on its own queue.
        requestQueue = SimpleNet.newRequestQueue();
        Map<String, File> file = null;
        if (face != null) {
            file = new HashMap<String, File>();
            file.put(fileKey, face);
        }
        new HttpRequest(context, method, url, file, success, fail, params);
    }

    /**
     * Http网络请求类
     *
     * @param context       上下文
     * @param method        调用方法,分POST 和 GET
     * @param url           请求地址
     * @param file          上传文件列表
     * @param success       请求成功callback
     * @param fail          请求失败callback
     * @param params        其它参数
     */
    public HttpRequest(final Context context, final Request.HttpMethod method, final String url, final Map<String, File> file, final SuccessCallback success, final FailCallback fail,
                       final String... params) {
        requestQueue = SimpleNet.newRequestQueue();
        // A method other than POST or GET sends nothing.
        if (method == Request.HttpMethod.POST) {
            MultipartRequest request = new MultipartRequest(url, new MultipartResponseListener(this, context, success, fail));
            request.addHeader("header-name", "value");
            MultipartEntity mpEntity = request.getMultiPartEntity();
            // params alternate key and value, so an odd count reads past the end and throws. Pairs
            // whose value is null or empty are left out of the body.
            for (int i = 0; i < params.length; i = i + 2) {
                if (params[i + 1] != null && !params[i + 1].equals("")) {
                    mpEntity.addStringPart(params[i], params[i + 1]);
                }
            }
            // File parts are added only for a non-empty map.
            if(file!=null && file.size()>0){
            	mpEntity.addFilePart(file);
            }
            requestQueue.addRequest(request);
        } else if (method == Request.HttpMethod.GET) {

            StringBuffer sb = new StringBuffer();
            // Only null values are dropped here; an empty value still sends "key=". Each pair ends
            // with "&", so "a","1","b",null gives "a=1&". With no params the URL ends in "?".
            for (int i = 0; i < params.length; i = i + 2) {
                if (params[i + 1] != null) {
                    sb.append(encodeParam(params[i])).append("=").append(encodeParam(params[i + 1])).append("&");
                }
            }
            StringRequest stringRequest = new StringRequest(method, url + "?" + sb.toString(), new StringResponseListener(this, context, success, fail));
            requestQueue.addRequest(stringRequest);
        }
    }

    private static String encodeParam(String s) {
        try {
            // UTF-8 is a charset every Java platform must support, so the raw-string fallback is
            // not reached in practice.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    final void handleResponse(Context mActivity, int responseCode, String response, SuccessCallback success, FailCallback fail) {
        // A code of -1 means failure, and only fail is called, if present. Any other code with a
        // null success callback does nothing at all.
        if (responseCode == -1) {
            if (fail != null) {
                fail.onFail();
            }
        } else if (success != null) {
            DebugMode.info("Vendor Response:" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String appAction = jsonObject.optString("app_action");
                int tokenExpired = jsonObject.optInt("app_token_expired");
                // The cache writes happen before the callback. A non-empty app_action and a
                // non-zero app_token_expired are saved.
                if (!appAction.equals("")) {
                    Cache.saveCached(mActivity, "app_action", appAction);
                }
                if (tokenExpired != 0) {
                    Cache.saveIntCached(mActivity, "expired", tokenExpired);
                }
                if (jsonObject.optInt("error_code") != 0) {
                    DebugMode.error("netErrorCode:" + jsonObject.optInt("error_code") + " message:" + jsonObject.optString("message"));
                }

                // Error codes are only logged and still reach success. Only 1018 also clears the
                // cached access_token and phone.
                if (jsonObject.optInt("error_code") == 1018) { // access_token错误，删除缓存的access_token和phone
                    Cache.deleCached(mActivity, "access_token", "phone");
                }

            } catch (JSONException e) {
                // A body that is not JSON is replaced by a fixed error_code 1000 body, so success
                // receives that substitute instead of the raw text.
                response = "{error_code: 1000,message:\"502 Bad Gateway\"}";
            }
            success.onSuccess(response);
        }
    }

    /**
     * 成功回调接口
     */
    public interface SuccessCallback {

        void onSuccess(String result);
    }

    /**
     * 失败回调接口
     */
    public interface FailCallback {

        void onFail();
    }
}

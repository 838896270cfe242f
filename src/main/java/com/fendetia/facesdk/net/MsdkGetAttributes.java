/*
 * Requests a user's attributes by uploading a face image when the object is constructed. The call
 * is made only while the cached access-token expiry has not passed; otherwise fail receives 1007
 * at once. The result goes through handler objects that wrap the given callbacks and the context.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.net.framework.base.Request;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户属性接口类，请勿混淆
 */
public class MsdkGetAttributes {

    /**
     * 获取用户属性
     *
     * @param context        上下文
     * @param app_token      应用AppToken
     * @param access_token   用户Token
     * @param face           上传的人脸文件
     * @param format         格式
     * @param position       位置信息
     * @param success        请求成功callback
     * @param fail           请求失败callback
     */
    public MsdkGetAttributes(final Context context, final String app_token, final String access_token, final File face, final String format, final String position, final SuccessCallback success, final FailCallback fail) {

        // The cached access_token_expired is in Unix seconds, and the call proceeds only while it
        // is not earlier than now. The default 0 makes a missing value fail, so fail gets 1007
        // without any network request. Example: cached 1000 passes at now 999 and fails at now
        // 1001.
        boolean tokenRight = Cache.getIntCached(context, "access_token_expired", 0) >= ((long) System.currentTimeMillis() / 1000);
        if (!tokenRight) {
            if (fail != null) {
                fail.onFail(1007);
            }
        } else {
            // The face file is uploaded under the part name "face"; a null face sends no file
            // part.
            new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/user/get_attributes", "face", face,
                    new GetAttributesCallback(this, context, success, fail), new AttributesFailListener(this, fail),
                    "app_token", app_token,
                    "access_token", access_token,
                    "format", format,
                    "position", position
            );
        }

    }

    /**
     * 成功回调接口
     */
    public interface SuccessCallback {

        void onSuccess(JSONObject json) throws JSONException;
    }

    /**
     * 失败回调接口
     */
    public interface FailCallback {

        void onFail(int errorCode);
    }
}

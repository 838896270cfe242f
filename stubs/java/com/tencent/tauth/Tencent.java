// Stand-in for the QQ SDK (com.tencent.tauth). QQ is an app that is not on this device, so a share
// ends as it does on a phone without QQ: the caller's listener is told, on the main thread, that
// QQ is not installed (onError). Nothing is sent anywhere. A login is a plain sign-in stand-in: the
// QQ user of this device authorises the app at once, and the listener gets the SDK's login JSON
// with that user's openid for this app id (the same each time) and a new access_token.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Logs in with QQ: onComplete gets {ret, openid, access_token, expires_in}. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(("QQ user of this device, app " + appId).getBytes(StandardCharsets.UTF_8));
            response.put("ret", 0);
            response.put("openid", String.format("%032X", new BigInteger(1, digest)));
            response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            response.put("expires_in", "7776000");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    /** Shares to a QQ chat. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    /** Shares to QZone. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    private void notInstalled(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError("未安装手机QQ"));
            }
        });
    }
}

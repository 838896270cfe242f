/*
 * Handles the string reply of an HTTP request made through an OkHttp-based callback library and
 * turns it into a payment outcome screen. A transport error, or a body that is not valid JSON with
 * the expected keys, opens PayFaileActivity. A status of "0" opens PaySuccedActivity. Any other
 * status shows the errorMsg text as a short toast and leaves the current screen in place.
 */
package com.zaltano.chcredit.bean;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zaltano.chcredit.activity.Query.PayFaileActivity;
import com.zaltano.chcredit.activity.Query.PaySuccedActivity;
import com.zaltano.chcredit.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStringCallback extends StringCallback {

    /**
     * Used to start activities and show toasts; the intents carry no FLAG_ACTIVITY_NEW_TASK, so
     * this should be an Activity context.
     */
    public Context context;

    public MyStringCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onBefore(Request request, int id) {
    }

    @Override
    public void onAfter(int id) {
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("---responeError----", "" + e);
        context.startActivity(new Intent(context, PayFaileActivity.class));
    }

    @Override
    public void onResponse(String response, int id) {
        Log.e("---respone----", response);
        JSONObject object;
        try {
            object = new JSONObject(response);
            if ("0".equals(object.getString("status"))) {
                context.startActivity(new Intent(context, PaySuccedActivity.class));
            } else {
                ToastUtil.showShort(context, object.getString("errorMsg"));
            }
        } catch (JSONException e) {
            // Reached on a non-JSON body or a missing status or errorMsg key; the stack trace
            // is printed and the failure screen opens.
            e.printStackTrace();
            context.startActivity(new Intent(context, PayFaileActivity.class));
        }
    }
}

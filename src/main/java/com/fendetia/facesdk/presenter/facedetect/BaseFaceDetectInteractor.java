/*
 * Holds the state shared by the face detection interactors: the view, the activity, the analytics
 * instance, a Handler, and whether the screen was in landscape at construction. Subclasses and the
 * helper callbacks read these package-visible fields directly. showMessageDialog offers a
 * retryable network error, and saveSession persists the fields of a login or sign-up response to
 * the cache.
 */
package com.fendetia.facesdk.presenter.facedetect;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;

import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.mvpview.FaceDetectView;

import org.json.JSONObject;

/**
 * 人脸检测界面各个异步任务的基类
 */
public class BaseFaceDetectInteractor {

    /**
     * 网络错误对话框的按钮回调
     */
    public interface CallBack {
        void onOK();

        void onCancel();
    }

    FaceDetectView view;
    Activity activity;
    ExperientialAnalytics mEAnalytics;
    /**
     * The Handler is bound to the Looper of the thread that runs the constructor, so that thread
     * must have a Looper.
     */
    Handler mHandler = new Handler();
    /**
     * Read only once, in the constructor. A later rotation does not change it unless a new
     * interactor is built.
     */
    boolean isLandscape;

    public BaseFaceDetectInteractor(FaceDetectView view, Activity activity, ExperientialAnalytics eAnalytics) {
        this.view = view;
        this.activity = activity;
        this.mEAnalytics = eAnalytics;
        isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 网络错误提示，重试或返回
     */
    final void showMessageDialog(CallBack callBack) {
        // Each button gets its own CallBackClickListener around the same callback: retry calls
        // onOK and back calls onCancel.
        AlertDialogUtil.showMessageDialog(activity, MResource.getStringId(activity, "superid_tips_neterror"),
                MResource.getStringId(activity, "superid_action_retry"),
                MResource.getStringId(activity, "superid_action_back"),
                new CallBackClickListener(callBack), new CallBackClickListener(callBack));
    }

    /**
     * 注册成功后保存服务器返回的登录信息，与登录接口相同
     */
    final void saveSession(JSONObject data, String phone) {
        // optString turns missing keys into empty strings instead of throwing. The response's
        // app_uid is stored under "uid", and the phone comes from the caller, not from the
        // response.
        Cache.saveCached(activity,
                "access_token", data.optString("access_token"),
                "uid", data.optString("app_uid"),
                "open_id", data.optString("open_id"),
                "phone", phone,
                "server_request_token", data.optString("server_request_token"),
                "resource_id", data.optString("resource_id"),
                "info", data.optString("info"));
        // optInt gives 0 when "expired" is absent.
        Cache.saveIntCached(activity, "access_token_expired", data.optInt("expired"));
    }
}

/*
 * Verifies the face of the current user. verify sends the captured file with the current app
 * token, the cached access token and the cached position. The outcome goes to
 * VerifySuccessCallback or VerifyFailCallback, which hold this interactor and can update
 * verifyFailCount.
 */
package com.fendetia.facesdk.presenter.facedetect;

import android.app.Activity;

import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.mvpview.FaceDetectView;
import com.fendetia.facesdk.net.MsdkVerify;

/**
 * 人脸核验（验证当前登录用户）
 */
public class FaceDetectVerifyInteractor extends BaseFaceDetectInteractor {

    /**
     * 核验失败次数，超过 view.getmVerifyCount() 后结束
     */
    int verifyFailCount;

    public FaceDetectVerifyInteractor(FaceDetectView view, Activity activity, ExperientialAnalytics eAnalytics) {
        super(view, activity, eAnalytics);
    }

    public void verify() {
        // The literal "none" is passed as the fourth argument as it stands.
        new MsdkVerify(activity, view.getFile(), UserInfo.getInstance().mAppToken,
                Cache.getCached(activity, "access_token"), "none", Cache.getCached(activity, "position"),
                new VerifySuccessCallback(this), new VerifyFailCallback(this));
    }
}

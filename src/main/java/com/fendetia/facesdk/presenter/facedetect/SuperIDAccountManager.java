/*
 * Starts each asynchronous account request (login, sign-up, one-key and fast sign-up, rebind,
 * thaw, authorization query and hack detection) by constructing the matching Msdk request. Each
 * request is built from the view's face file, the app token and the cached position as needed,
 * plus a pair of success and fail handlers that receive this manager. Those handlers read and
 * write the package-private fields below, so phone, lastPhone, tempPhone, rebundlePhone and
 * faceRebundleTime carry across requests. Each request object is created and discarded, so results
 * reach the manager only through its handlers.
 */
package com.fendetia.facesdk.presenter.facedetect;

import android.app.Activity;
import android.graphics.Bitmap;

import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.common.SuperIDUtils;
import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.mvpview.FaceDetectView;
import com.fendetia.facesdk.net.MsdkAuthorized;
import com.fendetia.facesdk.net.MsdkFastSignup;
import com.fendetia.facesdk.net.MsdkHackDetect;
import com.fendetia.facesdk.net.MsdkLogin;
import com.fendetia.facesdk.net.MsdkOneKeySignup;
import com.fendetia.facesdk.net.MsdkRebundleAccount;
import com.fendetia.facesdk.net.MsdkRequestToken;
import com.fendetia.facesdk.net.MsdkThawAccount;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责处理账号绑定，登录，解冻等异步任务的Interactor
 */
public class SuperIDAccountManager extends BaseFaceDetectInteractor implements AccountHelper {

    /**
     * rebundlePhone is the phone that reBindAccount sends, and LoginFailHandler sets it before
     * scheduling a rebind.
     */
    String           rebundlePhone      = "";
    /**
     * lastPhone is compared against the phone of a login failure to decide whether
     * faceRebundleTime grows or resets to 0.
     */
    String           lastPhone          = "";
    /**
     * phone is the current account phone, which the authorization handlers overwrite with either
     * the input phone or the cached token phone.
     */
    String           phone              = "";
    String           tempPhone          = "";
    /**
     * jumpToAuth becomes true once a token request succeeds and the auth activity is opened, and
     * it is exposed through ismIsJumpToAuth.
     */
    boolean          jumpToAuth;
    /**
     * faceRebundleTime counts repeated login failures for one phone, and at 2 LoginFailHandler
     * switches to rebinding.
     */
    int              faceRebundleTime;
    int              authRetryCount;
    /**
     * uploadFiles is rebuilt by saveFaceImages and maps face to the view's file and avatar to the
     * cropped JPEG.
     */
    Map uploadFiles;

    /**
     * 操作改变监听对象
     */
    ActionChangeCallBack actionChangeCallBack;

    public SuperIDAccountManager(FaceDetectView view, Activity activity, ExperientialAnalytics eAnalytics) {
        super(view, activity, eAnalytics);
    }

    /**
     * Crops the captured face for the current orientation, saves it as faceImg, and points
     * uploadFiles at the face capture and the resulting faceImg.JPEG. It must run before any
     * request that sends uploadFiles, and the source bitmap is recycled only after the crop and
     * save have used it.
     */
    private void saveFaceImages() {
        Bitmap bitmap = SuperIDUtils.getBitmapByPath(activity, SDKConfig.TEMP_PATH + "/face.bin");

        if (!isLandscape) {
            SuperIDUtils.saveBitmap(SuperIDUtils.clipFaceAvatar(activity, bitmap), "faceImg",
                    80);
        } else {
            SuperIDUtils.saveBitmap(SuperIDUtils.clipLandFaceAvatar(activity, bitmap), "faceImg", 80);
        }

        File faceImgFile = new File(SDKConfig.TEMP_PATH + "/faceImg.JPEG");
        bitmap.recycle();
        uploadFiles = new HashMap();
        uploadFiles.put("face", view.getFile());
        uploadFiles.put("avatar", faceImgFile);
    }

    /**
     * 人脸静默检测接口
     *
     */
    final void startHackDetect() {
        new MsdkHackDetect(activity, view.getFile(), UserInfo.getInstance().mAppToken,
                new HackDetectSuccessHandler(this),
                new HackDetectFailHandler(this));
    }

    /**
     * 改变操作手势
     *
     * @param gesture
     */
    final void setAction(int gesture) {

        // Gesture changes are dropped until setActionChangeCallBack registers a listener.
        if (actionChangeCallBack != null) {
            actionChangeCallBack.actionChange(gesture);
        }
    }

    @Override
    public void fastSignUp(String phone) {
        saveFaceImages();
        //处理绑定逻辑
        new MsdkFastSignup(activity, uploadFiles, UserInfo.getInstance().mAppToken, phone,
                Cache.getCached(activity, "position"), UserInfo.getInstance().mAppUid,
                UserInfo.getInstance().mUserInfo,
                new FastSignupSuccessHandler(this),
                new FastSignupFailHandler(this));


    }

    public String getPhoneString() {
        return phone;
    }

    public String getmSEdTempPhone() {
        return tempPhone;
    }

    /**
     * 查询用户授权状态
     *
     */
    public void isUserAuth(final String phone, final String token) {
        // token and phone are passed to both handlers so either result can tell whether the query
        // was phone-based or token-based.
        new MsdkAuthorized(activity, UserInfo.getInstance().mAppToken, phone, token,
                new AuthSuccessHandler(this, token, phone),
                new AuthFailHandler(this, token, phone));
    }

    public boolean ismIsJumpToAuth() {
        return jumpToAuth;
    }

    @Override
    public void login(String phone) {
        mEAnalytics.addEvent("110");
        new MsdkLogin(activity, view.getFile(), UserInfo.getInstance().mAppToken, phone, "none",
                Cache.getCached(activity, "position"),
                new LoginSuccessHandler(this, phone),
                new LoginFailHandler(this, phone));
    }

    @Override
    public void oneKeySignup(String phone, String requestToken) {
        saveFaceImages();
        // The email from the app's user info is sent only when the JSON parses and the value
        // passes isEmail; otherwise null is sent.
        String email = null;
        try {
            email = new JSONObject(UserInfo.getInstance().mUserInfo).optString("email");
            if (!SuperIDUtils.isEmail(email)) {
                email = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 一键绑定接口异步操作
        new MsdkOneKeySignup(activity, uploadFiles, UserInfo.getInstance().mAppToken,
                requestToken,
                email,
                phone,
                Cache.getCached(activity, "position"), UserInfo.getInstance().mAppUid,
                UserInfo.getInstance().mUserInfo, new OneKeySignupSuccessHandler(this, phone),
                new OneKeySignupFailHandler(this, phone, requestToken));
    }

    @Override
    public void reBindAccount() {

        view.showLoading("");
        // 重新绑定接口异步操作
        new MsdkRebundleAccount(activity, view.getFile(), UserInfo.getInstance().mAppToken, rebundlePhone, "none",
                Cache.getCached(activity, "position"), new RebindAccountSuccessHandler(this),
                new RebindAccountFailHandler(this));
    }

    /**
     * 注册回调函数
     *
     */
    public void setActionChangeCallBack(ActionChangeCallBack actionChangeCallBack) {
        this.actionChangeCallBack = actionChangeCallBack;
    }

    public void setPhoneString(String phone) {
        this.phone = phone;
    }

    public void setmFaceRebundleTime(int mFaceRebundleTime) {
        this.faceRebundleTime = mFaceRebundleTime;
    }

    public void setmSEdTempPhone(String mSEdTempPhone) {
        this.tempPhone = mSEdTempPhone;
    }

    @Override
    public void signUp(String phone, String appToken) {
        // An empty app token makes signUp a no-op, with no loading, no event and no request.
        if (!appToken.isEmpty()) {
            view.showLoading("");
            mEAnalytics.addEvent("108");
            // 绑定接口异步操作
            new MsdkRequestToken(activity, view.getFile(), UserInfo.getInstance().mAppToken, appToken, phone,
                    "none",
                    Cache.getCached(activity, "position"),
                    new RequestTokenSuccessHandler(this, phone),
                    new RequestTokenFailHandler(this, phone, appToken));
        }
    }

    @Override
    public void thawAccount(String resourceId) {
        // resourceId goes to both the request and the fail handler, so a failure can refer back to
        // the same resource.
        new MsdkThawAccount(activity, view.getFile(), UserInfo.getInstance().mAppToken, resourceId,
                "none",
                Cache.getCached(activity, "position"),
                new ThawAccountSuccessHandler(this),
                new ThawAccountFailHandler(this, resourceId));
    }

    /**
     * 操作改变监听
     */
    public interface ActionChangeCallBack {
        void actionChange(int action);
    }

}

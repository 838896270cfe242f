/*
 * Handles a successful sign-up token request. When message equals success, it stores the request
 * token and merges profile data from the server and from the app's own user info into the UserInfo
 * singleton. It then starts the auth activity for result with request code 101. Extras tell that
 * activity whether profile editing or secure-email setup is needed, and they carry name, avatar,
 * phone and both user-info payloads. Any other message leaves everything untouched.
 */
package com.fendetia.facesdk.presenter.facedetect;

import android.content.Intent;
import android.graphics.Bitmap;

import com.fendetia.facesdk.activity.Aty_Auth;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.common.SuperIDUtils;
import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.net.MsdkRequestToken;

import org.json.JSONException;
import org.json.JSONObject;

class RequestTokenSuccessHandler implements MsdkRequestToken.SuccessCallback {

    final SuperIDAccountManager accountManager;
    final String phone;

    RequestTokenSuccessHandler(SuperIDAccountManager accountManager, String phone) {
        this.accountManager = accountManager;
        this.phone = phone;
    }

    private void applyProfileInfo(JSONObject userInfo) {
        // Server values take precedence: name is always overwritten, and avatar only when it is
        // non-empty, so an empty server avatar keeps whatever was already set.
        UserInfo.getInstance().mName = userInfo.optString("name");
        if (!userInfo.optString("avatar").equals("")) {
            // Avatars from one particular CDN host get a fixed size suffix appended, and other
            // URLs are stored unchanged.
            if (!userInfo.optString("avatar").contains("qiniucdn.com")) {
                UserInfo.getInstance().mAvatar = userInfo.optString("avatar");
            } else
                UserInfo.getInstance().mAvatar = userInfo.optString("avatar") + "!avatar144";
        }
    }

    /**
     * Fills gaps from the app's user-info JSON: name only when the server left it empty, and
     * avatar only when it is still null.
     */
    private void fillMissingProfile(JSONObject userInfo) {
        if (UserInfo.getInstance().mName.equals(""))
            UserInfo.getInstance().mName = userInfo.optString("name");

        if (UserInfo.getInstance().mAvatar == null)
            UserInfo.getInstance().mAvatar = userInfo.optString("avatar");
    }

    @Override
    public void onSuccess(JSONObject json) throws JSONException {
        if (json.optString("message").equals("success")) {
            accountManager.jumpToAuth = true;
            accountManager.mEAnalytics.addEvent("194");
            accountManager.mEAnalytics.addResourceid(json.optJSONObject("data").optString("resource_id"));
            accountManager.view.showLoadingNext("", accountManager.view.getLoadingView().mResAlertSuccessImg);
            Cache.saveCached(accountManager.activity, "request_token",
                    json.optJSONObject("data").optString("request_token"));
            applyProfileInfo(json.optJSONObject("data").optJSONObject("info"));

            // mUserInfo is parsed only when non-empty, and malformed JSON here throws
            // JSONException out of onSuccess.
            if (!UserInfo.getInstance().mUserInfo.equals(""))
                fillMissingProfile(new JSONObject(UserInfo.getInstance().mUserInfo));

            accountManager.jumpToAuth = true;
            Intent intent = new Intent(accountManager.activity,
                    Aty_Auth.class);

            // With both name and avatar present, the auth screen skips editing. Otherwise editing
            // is requested, and when the app permits useFaceForAvatar the captured face is cropped
            // for portrait or landscape and saved with the phone as its name, using the same 80
            // setting as saveFaceImages.
            if (!UserInfo.getInstance().mName.equals("") && !UserInfo.getInstance().mAvatar.equals("")) {
                intent.putExtra("isjump2edit", false);
            } else {
                intent.putExtra("isjump2edit", true);
                if (SuperIDUtils.appActionRight(accountManager.activity,
                        "useFaceForAvatar")) {

                    Bitmap bitmap = SuperIDUtils.getBitmapByPath(accountManager.activity, SDKConfig.TEMP_PATH + "/face.bin");
                    if (!accountManager.isLandscape) {
                        SuperIDUtils.saveBitmap(SuperIDUtils.clipFaceAvatar(accountManager.activity, bitmap), phone, 80);
                    } else {
                        SuperIDUtils.saveBitmap(SuperIDUtils.clipLandFaceAvatar(accountManager.activity, bitmap), phone, 80);
                    }
                }
            }

            if (!json.optJSONObject("data").optBoolean("need_setemail"))
                intent.putExtra("isjump2securemail", false);
            else
                intent.putExtra("isjump2securemail", true);
            intent.putExtra("name", UserInfo.getInstance().mName);
            intent.putExtra("avatar", UserInfo.getInstance().mAvatar);
            intent.putExtra("phone", phone);
            intent.putExtra("intent_seruserinfo", json.optJSONObject("data").optString("info"));
            if (!UserInfo.getInstance().mUserInfo.equals(""))
                intent.putExtra("intent_appuserinfo", UserInfo.getInstance().mUserInfo);
            if (UserInfo.getInstance().mAppUid != null)
                intent.putExtra("intent_appuid", UserInfo.getInstance().mAppUid);
            intent.putExtra("intent_phonenum", phone);
            accountManager.activity.startActivityForResult(intent, 101);

            // The view's face file is deleted only after the activity has been started and any
            // avatar crop has finished.
            if (accountManager.view.getFile().exists()) {
                accountManager.view.getFile().delete();
            }
        }
    }
}

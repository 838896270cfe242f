package com.zaltano.chcredit.face;

import android.app.Activity;
import android.content.Intent;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.activity.Aty_BaseGroupCompare;
import com.fendetia.facesdk.activity.Aty_ClipPicture;
import com.fendetia.facesdk.activity.Aty_CountryPage;
import com.fendetia.facesdk.activity.Aty_EditUserinfo;
import com.fendetia.facesdk.activity.Aty_FaceDetect;
import com.fendetia.facesdk.activity.Aty_FaceFeatures;
import com.fendetia.facesdk.activity.Aty_SecureEmail;
import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.net.MsdkCheckAppToken;
import com.fendetia.facesdk.net.MsdkLogout;
import com.fendetia.facesdk.net.MsdkSoUpdate;
import com.fendetia.facesdk.net.MsdkUpdateAppUid;
import com.fendetia.facesdk.net.MsdkUserAddBehavior;

import org.json.JSONObject;

/**
 * An app that uses the face SDK: it starts each of the SDK's entries as a host does (the face
 * screen with its action, the SDK's screens for a result, the Msdk calls with their callbacks)
 * and keeps what comes back.
 */
public class FaceSdkExample extends Activity {
    static final int FACE = 1, EDIT = 2, CLIP = 3, SECURE_EMAIL = 4, FEATURES = 5, GROUP = 6, COUNTRY = 80;

    /** the last screen's result */
    int resultCode;
    Intent result;
    /** the app token SuperID gave the app; the user's access token from a face login (109) */
    String appToken = "", accessToken = "";
    /** what the last call answered: a code, a reply or a token; "fail" when it failed without one */
    Object answer;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.resultCode = resultCode;
        result = data;
        if (requestCode == FACE && resultCode == 109) {
            accessToken = data.getStringExtra("access_token");
        }
    }

    /** The face screen: 1 login, 3 verify, 9 fast sign-up, 12 login with a liveness check. */
    void faceDetect(int action, String phone, String name) {
        UserInfo.getInstance().mAppPhone = phone;
        UserInfo.getInstance().mName = name;
        startActivityForResult(new Intent(this, Aty_FaceDetect.class).putExtra("action", action), FACE);
    }

    void editUserinfo(String name, String phone) {
        startActivityForResult(new Intent(this, Aty_EditUserinfo.class).putExtra("name", name)
                .putExtra("intent_phonenum", phone), EDIT);
    }

    void clipPicture(String path, String phone) {
        Aty_ClipPicture.invokeToFaceRegist(this, path, phone, CLIP);
    }

    /** "notsetemail" asks for an address at once; anything else shows the one on file first */
    void secureEmail(String type) {
        startActivityForResult(new Intent(this, Aty_SecureEmail.class).putExtra("type", type), SECURE_EMAIL);
    }

    void faceFeatures() {
        startActivityForResult(new Intent(this, Aty_FaceFeatures.class), FEATURES);
    }

    void groupCompare() {
        startActivityForResult(new Intent(this, Aty_BaseGroupCompare.class), GROUP);
    }

    void countryPage() {
        startActivityForResult(new Intent(this, Aty_CountryPage.class).putExtra("requesttype", COUNTRY), COUNTRY);
    }

    /** the SDK's start: an app token for this app */
    void init() {
        answer = null;
        SuperID.requestApptoken(this, new Answer() {
            @Override
            public void onSuccess(String token) {
                appToken = token;
                super.onSuccess(token);
            }
        }, new Answer());
    }

    void logout() {
        answer = null;
        new MsdkLogout(this, appToken, accessToken, new Answer(), new Answer());
    }

    void setAppUid(String uid) {
        answer = null;
        new MsdkUpdateAppUid(this, appToken, accessToken, uid, new Answer(), new Answer());
    }

    void checkAppToken() {
        answer = null;
        new MsdkCheckAppToken(this, appToken, "example", new Answer(), new Answer());
    }

    void addBehavior(String tag, String data) {
        answer = null;
        new MsdkUserAddBehavior(this, appToken, accessToken, tag, data, new Answer(), new Answer());
    }

    void checkEngineUpdate() {
        answer = null;
        new MsdkSoUpdate(this, appToken, new Answer(), new Answer());
    }

    /** keeps what a call answers */
    class Answer implements SuperID.SuccessCallback, SuperID.FailCallback, MsdkLogout.SuccessCallback,
            MsdkLogout.FailCallback, MsdkUpdateAppUid.SuccessCallback, MsdkUpdateAppUid.FailCallback,
            MsdkCheckAppToken.SuccessCallback, MsdkCheckAppToken.FailCallback, MsdkUserAddBehavior.SuccessCallback,
            MsdkUserAddBehavior.FailCallback, MsdkSoUpdate.SuccessCallback, MsdkSoUpdate.FailCallback {
        @Override
        public void onSuccess(String token) {
            answer = token;
        }

        @Override
        public void onSuccess(int code) {
            answer = code;
        }

        @Override
        public void onSuccess(JSONObject json) {
            answer = json;
        }

        @Override
        public void onFail(int errorCode) {
            answer = errorCode;
        }

        @Override
        public void onFail() {
            answer = "fail";
        }
    }
}

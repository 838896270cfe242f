/*
 * Drives the face SDK's face screen through Robolectric against an in-process backend, feeding
 * synthetic camera frames until each expected state appears. Each test gets a fresh backend and a
 * reset phone with a front camera. It then opens the face screen through scanning(), which keeps
 * the activity controller in a field so the teardown can close it. Every test therefore has to
 * open a face screen. Frames come from FaceCamera.frame and FaceCamera.show, which pushes them
 * while advancing the main looper until a condition holds. Results are copied from child to parent
 * with receiveResult, as Android would deliver them.
 */
package com.zaltano.chcredit.face;

import static com.zaltano.chcredit.Steps.*;
import static com.zaltano.chcredit.face.FaceCamera.frame;
import static com.zaltano.chcredit.face.FaceCamera.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.alibaba.fastjson.JSONObject;
import com.fendetia.facesdk.activity.Aty_Auth;
import com.fendetia.facesdk.activity.Aty_EditUserinfo;
import com.fendetia.facesdk.activity.Aty_FaceDetect;
import com.fendetia.facesdk.view.PopRegistView;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.login.LoginActivity;
import com.zaltano.chcredit.activity.login.LoginBandMessageActivity;
import com.zaltano.chcredit.login.LoginSteps;
import com.zaltano.chcredit.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import backend.Backend;
import backend.VendorApi;

/** Face login as the login screen starts it: the face screen with action 1, camera frames fed in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScreenSurface.class, YuvJpeg.class})
public class FaceLoginTest {
    // Fresh for each test; its store holds the users, tokens and SMS codes that the assertions
    // read back.
    private Backend backend;
    // Set only by scanning(), so a test that opens the face screen twice leaves only the second
    // one for the teardown to close.
    private ActivityController<Aty_FaceDetect> controller;

    @Before
    public void phoneWithFrontCamera() {
        backend = backend();
        // Clears the SDK's static user fields and temp files and grants camera and storage, so no
        // test sees another's token or picture.
        FaceCamera.phoneWithFrontCamera();
    }

    @After
    public void closeCamera() {
        // Closes the screen in Android's order, which also stops its camera preview between tests.
        controller.pause().stop().destroy();
    }

    @Test
    public void unknownPhoneSignsUpWithSmsCodeAndAuthorises() {
        // Action 1 is login; this phone has no account, so scanning shows the register popup
        // instead of finishing.
        Aty_FaceDetect screen = scanning();
        PopRegistView register = screen.getRegisterView();
        show(screen, frame(true), shown(register));
        register.phoneEdit.setText("13700137000");
        // Typing the phone alone is enough to enable the code button.
        assertTrue(register.mBtnIdentifyCode.isEnabled());
        register.mBtnIdentifyCode.performClick();
        // Frames keep flowing while the SMS request runs; the wait ends once the backend has
        // stored a code for this phone.
        show(screen, frame(true), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VendorApi.lastCode(backend.store, "13700137000") != null;
            }
        });
        register.codeEdit.setText(VendorApi.lastCode(backend.store, "13700137000"));
        // The popup submits the code on the keyboard's done action, not on a button.
        register.codeEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // opensAnother waits until the face screen starts another activity; next hands back that
        // intent, expected to be the authorise screen.
        show(screen, frame(true), opensAnother(screen));
        Intent authIntent = next(screen, Aty_Auth.class);

        // no name yet: the authorise screen asks for one first
        Aty_Auth auth = open(Aty_Auth.class, authIntent);
        // The authorise screen starts the edit screen right away because the new user has no name.
        Intent editIntent = shadowOf(auth).getNextStartedActivity();
        Aty_EditUserinfo edit = open(Aty_EditUserinfo.class, editIntent);
        type(edit, R.id.ed_name, "王五");
        tap(edit, R.id.btn_save);
        // 202 is the edit screen's result code on save, passed back by hand so the authorise
        // screen can continue.
        shadowOf(auth).receiveResult(editIntent, 202, shadowOf(edit).getResultIntent());
        tap(auth, R.id.btn_auth);
        waitFor(finishing(auth));
        // 109 is the authorise screen's success code, and the face screen ends with the same code
        // once it receives it.
        assertEquals(109, shadowOf(auth).getResultCode());

        shadowOf(screen).receiveResult(authIntent, 109, shadowOf(auth).getResultIntent());
        assertEquals(109, shadowOf(screen).getResultCode());
        // The backend record shows the sign-up kept the name, added this app, and issued the
        // open_id the face screen returned.
        JSONObject user = VendorApi.find(backend.store.list("vendorUsers"), "phone", "13700137000");
        assertEquals("王五", user.getString("name"));
        assertTrue(user.getJSONArray("apps").contains("chcredit-face"));
        assertEquals(user.getString("open_id"), shadowOf(screen).getResultIntent().getStringExtra("open_id"));
    }

    @Test
    public void noFaceInTheFrameAsksToTryAgain() {
        Aty_FaceDetect screen = scanning();
        // With no face the screen shows its no-face tip, keeps no picture file and gets no access
        // token.
        show(screen, frame(false), shown(screen.findViewById(R.id.t_nofacetips)));
        assertEquals(null, screen.getFile());
        assertEquals(null, VendorApi.find(backend.store.list("vendorTokens"), "kind", "access"));
    }

    @Test
    public void knownFaceFromTheLoginScreensButtonLogsInAndIsSentToBinding() {
        // Resets the app as after a fresh install, so the face screen is reached through the login
        // screen's button.
        LoginSteps.freshInstall();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, "13800138000");
        tap(login, R.id.ll_login_face);
        Intent faceIntent = next(login, Aty_FaceDetect.class);
        Aty_FaceDetect screen = scanning(faceIntent);
        // This phone already has a face on file, so frames alone finish the screen with 109.
        show(screen, frame(true), finishing(screen));
        assertEquals(109, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The returned access token must be stored in the backend as an access token for the typed
        // phone.
        JSONObject token = VendorApi.find(backend.store.list("vendorTokens"), "token", result.getStringExtra("access_token"));
        assertEquals("access", token.getString("kind"));
        assertEquals("13800138000", token.getString("phone"));
        // the face account is not bound to an app account yet
        shadowOf(login).receiveResult(faceIntent, 109, result);
        // Given 109, the login screen opens binding with the face account's open id and records
        // the login type as face.
        Intent bind = next(login, LoginBandMessageActivity.class);
        assertEquals("8c1f0a6e2b7d4e93a5f1c2d3e4b5a697", bind.getStringExtra("openId"));
        assertEquals("face", MyApplication.getInstance().loadtype);
    }

    /** The face screen as the login screen opens it, past its start guide. */
    private Aty_FaceDetect scanning() {
        // Only the action extra is set, as when the login screen starts it without a phone.
        return scanning(new Intent().putExtra("action", 1));
    }

    private Aty_FaceDetect scanning(Intent intent) {
        // setup() runs create, start and resume; the controller is kept for the teardown.
        controller = Robolectric.buildActivity(Aty_FaceDetect.class, intent).setup();
        // Waits for the guide and taps start, so callers get a screen that is already scanning.
        FaceCamera.start(controller.get());
        return controller.get();
    }
}

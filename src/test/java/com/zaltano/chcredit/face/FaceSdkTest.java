/*
 * Exercises the face SDK's entries through FaceSdkExample, a host activity, against an in-process
 * backend. Before each test, the backend and camera are reset and the example obtains an app
 * token. Every screen the example starts is built by open(), which records its controller in
 * screens so the teardown can close them all. back() copies a screen's result code and intent into
 * the example's onActivityResult, so example.resultCode, result and accessToken always describe
 * the last screen handed back. Asynchronous work is awaited by polling: answer() waits for a
 * callback value, and show() feeds camera frames until a condition holds.
 */
package com.zaltano.chcredit.face;

import static com.zaltano.chcredit.Steps.*;
import static com.zaltano.chcredit.face.FaceCamera.frame;
import static com.zaltano.chcredit.face.FaceCamera.show;
import static com.zaltano.chcredit.face.FaceCamera.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendetia.facesdk.activity.Aty_Auth;
import com.fendetia.facesdk.activity.Aty_BaseGroupCompare;
import com.fendetia.facesdk.activity.Aty_ClipPicture;
import com.fendetia.facesdk.activity.Aty_CountryPage;
import com.fendetia.facesdk.activity.Aty_EditUserinfo;
import com.fendetia.facesdk.activity.Aty_FaceDetect;
import com.fendetia.facesdk.activity.Aty_FaceFeatures;
import com.fendetia.facesdk.activity.Aty_SecureEmail;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.net.framework.core.RequestQueue;
import com.fendetia.facesdk.view.FaceRegistView;
import com.fendetia.facesdk.view.PopRegistView;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.Steps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.VendorApi;

/** The face SDK's other entries, started by FaceSdkExample as an app that uses the SDK does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScreenSurface.class, YuvJpeg.class})
public class FaceSdkTest {
    // The open id the backend returns for the 13800138000 user; login and group-compare results
    // are checked against it.
    private static final String ZHANG = "8c1f0a6e2b7d4e93a5f1c2d3e4b5a697";
    private Backend backend;
    private FaceSdkExample example;
    // Every controller open() builds, in start order; the teardown closes each one left here, and
    // tests reach into the list to pause or remove one.
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void appOnAPhone() {
        backend = backend();
        FaceCamera.phoneWithFrontCamera();
        // the app starts the SDK: an app token for it
        example = Robolectric.buildActivity(FaceSdkExample.class).setup().get();
        // init() clears answer and requests the app token; answer() then blocks until the callback
        // has stored it, so later calls carry a real appToken.
        example.init();
        answer();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Pause, stop, destroy in Android's order; a controller removed from the list by a
            // test is not closed again here.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void loggedInUserVerifiesAndAfterLogoutHasNoTokenToVerify() {
        // Login leaves example.accessToken set from the 109 result, and verify (action 3) uses it.
        login("13800138000");
        example.faceDetect(3, "13800138000", "");
        assertEquals(Activity.RESULT_OK, scan(open(Aty_FaceDetect.class)));

        example.logout();
        // Logout answers 200 and the backend no longer holds the token, so the second verify ends
        // with 130 instead of RESULT_OK.
        assertEquals(200, answer());
        assertNull(VendorApi.find(backend.store.list("vendorTokens"), "token", example.accessToken));
        example.faceDetect(3, "13800138000", "");
        assertEquals(130, scan(open(Aty_FaceDetect.class)));
    }

    @Test
    public void fastSignUpOfTheAppsPhoneAfterTheCountdown() {
        // Action 9 signs up the phone the app passes and finishes with 109, returning the new
        // user's open_id.
        example.faceDetect(9, "13700137000", "");
        assertEquals(109, scan(open(Aty_FaceDetect.class)));
        JSONObject user = user("13700137000");
        assertEquals(user.getString("open_id"), example.result.getStringExtra("open_id"));
        assertTrue(user.getJSONArray("apps").contains("chcredit-face"));

        // a phone the service knows already is refused: try again or go back
        example.faceDetect(9, "13800138000", "");
        // This phone is already registered, so a dialog appears instead of a result, and the
        // backend still has one user for it.
        show(open(Aty_FaceDetect.class), frame(true), dialogShown());
        assertEquals(1, count("vendorUsers", "phone", "13800138000"));
    }

    @Test
    public void oneKeySignUpWithTheNameAndEmailTheAppKnows() {
        // The name passed to faceDetect and the email in mUserInfo's JSON are what the one-key
        // sign-up stores; both are read back from the backend.
        UserInfo.getInstance().mUserInfo = "{\"email\":\"wangwu@example.com\"}";
        example.faceDetect(1, "13700137000", "王五");
        Aty_FaceDetect screen = open(Aty_FaceDetect.class);
        start(screen);
        assertEquals(109, scan(screen));
        assertEquals("王五", user("13700137000").getString("name"));
        assertEquals("wangwu@example.com", user("13700137000").getString("email"));
    }

    @Test
    public void aFaceMissingTwiceIsBoundAgainAndLogsIn() {
        example.faceDetect(1, "13600136000", "");
        Aty_FaceDetect screen = open(Aty_FaceDetect.class);
        start(screen);
        // Two rounds: each scan brings up a dialog whose positive button retries, and the third
        // scan binds the face and logs in.
        for (int i = 0; i < 2; i++) {
            show(screen, frame(true), dialogShown());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertEquals(109, scan(screen));
        assertTrue(user("13600136000").getBooleanValue("face"));
    }

    @Test
    public void aLockedAccountIsUnfrozenByFace() {
        example.faceDetect(1, "13500135000", "");
        Aty_FaceDetect screen = open(Aty_FaceDetect.class);
        start(screen);
        // For a locked account the screen returns to its guide, whose text names the phone; a
        // second tap on start scans again to unlock it.
        show(screen, frame(true), shown(screen.findViewById(R.id.ll_guide)));
        assertTrue(((TextView) screen.findViewById(R.id.tv_guide)).getText().toString().contains("13500135000"));
        tap(screen, R.id.btn_start);
        assertEquals(Activity.RESULT_OK, scan(screen));
        assertFalse(user("13500135000").getBooleanValue("locked"));
    }

    @Test
    public void livenessLoginOfANewPhoneChecksTheFaceThenAsksForAnSmsCode() {
        example.faceDetect(12, "13700137000", "");
        Aty_FaceDetect screen = open(Aty_FaceDetect.class);
        start(screen);
        PopRegistView register = screen.getRegisterView();
        show(screen, frame(true), shown(register));
        // The liveness check runs before the popup opens and leaves exactly one liveness record.
        assertEquals(1, backend.store.list("vendorLiveness").size());

        // a code other than the one sent is refused, and the code is asked for again
        register.mBtnIdentifyCode.performClick();
        // Plain looper waiting, no frames, until the backend has stored a code for the phone.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VendorApi.lastCode(backend.store, "13700137000") != null;
            }
        });
        // 0000 is not the code sent; the popup stays, empties the field, and no user is created.
        register.codeEdit.setText("0000");
        register.codeEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        show(screen, frame(true), shown(register));
        assertEquals("", register.codeEdit.getText().toString());
        assertNull(user("13700137000"));
    }

    @Test
    public void faceAttributesWithTheAppsTokenAndThenTheUsers() {
        example.faceFeatures();
        // The first call runs with only the app token, so only device and frame attributes are
        // checked.
        assertEquals(Activity.RESULT_OK, scan(open(Aty_FaceFeatures.class)));
        JSONObject attributes = JSON.parseObject(example.result.getStringExtra("attributes"));
        // Width 480 and height 640: the 640x480 frame's sides are reported swapped.
        assertEquals(480, attributes.getIntValue("width"));
        assertEquals(640, attributes.getIntValue("height"));
        assertFalse(attributes.getString("device_id").isEmpty());

        // After a login the same call carries the user's token, and the attributes include the
        // user's open id.
        login("13800138000");
        example.faceFeatures();
        assertEquals(Activity.RESULT_OK, scan(open(Aty_FaceFeatures.class)));
        assertEquals(ZHANG, JSON.parseObject(example.result.getStringExtra("attributes")).getString("open_id"));
    }

    @Test
    public void cameraAllowedAtThePromptStartsOneDetection() {
        Application app = RuntimeEnvironment.getApplication();
        // With the camera denied, the screen must ask for it instead of detecting at once.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        example.faceFeatures();
        ActivityController<Aty_FaceFeatures> screen = Robolectric.buildActivity(Aty_FaceFeatures.class,
                shadowOf(example).getNextStartedActivity()).setup();
        screens.add(screen);
        // its detection starts a tenth of a second after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int before = liveDetections();
        // the system's prompt covers the screen; the user allows the camera
        screen.pause();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        screen.get().onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        screen.resume();
        // The grant plus the resume together must add exactly one LivenessThread, not one for
        // each.
        assertEquals(before + 1, liveDetections());
    }

    // Counts alive threads whose class is named LivenessThread across the whole JVM; threads left
    // by earlier screens are counted too, which is why callers compare before and after.
    private static int liveDetections() {
        int detections = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            detections += thread.getClass().getSimpleName().equals("LivenessThread") && thread.isAlive() ? 1 : 0;
        }
        return detections;
    }

    @Test
    public void groupPictureFacesGoToTheMembersWithAFaceOnFileAndNoFaceTimesOut() {
        example.groupCompare();
        // Of the group's two members only the second has a face on file, so the first face found
        // maps to that member's open id.
        assertEquals(Activity.RESULT_OK, scan(open(Aty_BaseGroupCompare.class)));
        JSONObject face = JSON.parseObject(example.result.getStringExtra("result")).getJSONObject("data")
                .getJSONArray("faces").getJSONObject(0);
        // the group's first member has no face on file, the second is 张三
        assertEquals(ZHANG, face.getString("open_id"));

        example.groupCompare();
        Activity empty = open(Aty_BaseGroupCompare.class);
        // With no face the group screen times out by itself and finishes with 129.
        show(empty, frame(false), finishing(empty));
        assertEquals(129, back(empty));
    }

    @Test
    public void groupCompareCameraPreviewsOnAfterASurfaceResizeAndAPause() {
        example.groupCompare();
        Activity screen = open(Aty_BaseGroupCompare.class);
        FaceRegistView view = (FaceRegistView) screen.findViewById(R.id.mFaceRegistView);
        // Android hands the screen its surface, then a new size of it
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 640);
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 600);
        assertTrue(previewing(view));
        // paused and resumed, the surface kept: the camera previews again
        screens.get(screens.size() - 1).pause().resume();
        assertTrue(previewing(view));
        assertEquals(Activity.RESULT_OK, scan(screen));
    }

    @Test
    public void editUserinfoWithAClippedPictureFromTheGallery() throws Exception {
        example.editUserinfo("王五", "13700137000");
        Aty_EditUserinfo edit = open(Aty_EditUserinfo.class);
        edit.findViewById(R.id.edit_avatar).performClick();
        // Item 0 of the avatar dialog picks from the gallery, which starts an ACTION_PICK intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // a photo in the phone's gallery
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        picture.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(picture);
        // A 640x480 all-zero-pixel JPEG, enough for the clip screen to load and save.
        Bitmap.createBitmap(new int[640 * 480], 640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent clipIntent = shadowOf(edit).getNextStartedActivity();
        Aty_ClipPicture clip = Steps.open(Aty_ClipPicture.class, clipIntent);
        tap(clip, R.id.btn_save);
        // The clip screen's own code and intent go back to the edit screen, which then saves with
        // the clipped picture.
        shadowOf(edit).receiveResult(clipIntent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        tap(edit, R.id.btn_save);
        assertEquals(202, back(edit));
        assertEquals("王五", example.result.getStringExtra("name"));
        assertTrue(example.result.getBooleanExtra("isTakePhoto", false));
        // The clipped avatar is written to the SDK's temp path, named after the phone.
        assertTrue(new File(SDKConfig.TEMP_PATH, "13700137000.JPEG").exists());

        // no picture: the clip screen closes with a tip
        example.clipPicture("", "13700137000");
        assertTrue(open(Aty_ClipPicture.class).isFinishing());
        assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secureEmailAskedForAtSignUpIsSentThenShownAndAnotherUsersIsRefused() {
        // Turning on secure_email for the app makes the authorise step open the secure email
        // screen after the face login.
        VendorApi.find(backend.store.list("vendorApps"), "app_id", "chcredit-face").put("secure_email", true);
        user("13900139000").put("avatar", "http://203.0.113.10:8080/avatar/lisi.jpg");
        example.faceDetect(1, "13900139000", "");
        Aty_FaceDetect screen = open(Aty_FaceDetect.class);
        start(screen);
        show(screen, frame(true), opensAnother(screen));
        // opened follows the chain of started screens: the face screen starts authorise, and
        // authorise starts secure email.
        Aty_Auth auth = opened(screen, Aty_Auth.class);
        Aty_SecureEmail email = opened(auth, Aty_SecureEmail.class);
        type(email, R.id.ed_secureemail, "lisi@example.com");
        tap(email, R.id.btn_savemail);
        TextView sentTo = (TextView) email.findViewById(R.id.tv_secureemail);
        waitFor(shown(sentTo));
        assertEquals("lisi@example.com", sentTo.getText().toString());
        assertEquals(1, count("vendorMails", "to", "lisi@example.com"));

        // the app's own check: set, not verified yet, so the address is there to send again
        example.secureEmail("check");
        Aty_SecureEmail check = open(Aty_SecureEmail.class);
        waitFor(shown(check.findViewById(R.id.ll_sercure)));
        assertEquals("lisi@example.com", ((TextView) check.findViewById(R.id.ed_secureemail)).getText().toString());
        type(check, R.id.ed_secureemail, "zhangsan@example.com");
        tap(check, R.id.btn_savemail);
        // Another user's address is refused with a dialog; its negative button closes the screen.
        waitFor(dialogShown());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(check.isFinishing());
    }

    @Test
    public void secureEmailOfAFaceLoginWithoutARequestTokenShowsTheFormAndASendOffersRetry() {
        // Login alone gives no request token, so the service refuses both the check and the send.
        login("13800138000");
        // no sign-up gave a request token, so the service refuses the check and the send (1002)
        example.secureEmail("check");
        Aty_SecureEmail check = open(Aty_SecureEmail.class);
        waitFor(shown(check.findViewById(R.id.ll_sercure)));
        type(check, R.id.ed_secureemail, "zhangsan@example.com");
        tap(check, R.id.btn_savemail);
        waitFor(dialogShown());
        // Only the retry dialog appears; no mail is stored.
        assertEquals(0, count("vendorMails", "to", "zhangsan@example.com"));
    }

    @Test
    public void appCallsOnTheUsersToken() {
        login("13800138000");
        // the face screen closes as Android closes it: its pause sends the SDK's use report
        screens.remove(0).pause().stop().destroy();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait also requires that no SDK request thread is alive, so the analytics
                // upload cannot interleave with the calls below.
                return count("vendorBehavior", "tag", "analytics") == 1 && !requestInFlight();
            }
        });
        idle();
        example.setAppUid("u-1001");
        assertEquals(200, answer());
        assertEquals("u-1001", user("13800138000").getJSONObject("app_uid").getString("chcredit-face"));
        example.addBehavior("share", "{\"page\":\"home\"}");
        assertEquals(200, answer());
        assertEquals(1, count("vendorBehavior", "tag", "share"));
        example.checkAppToken();
        // checkAppToken answers an org.json object, not fastjson, hence the cast.
        assertEquals("chcredit-face", ((org.json.JSONObject) answer()).optString("app_id"));
        example.checkEngineUpdate();
        // The engine update reply arrives as text and is parsed here; its data lists exactly one
        // file.
        JSONObject update = JSON.parseObject(answer().toString()).getJSONObject("data");
        assertEquals("20170315", update.getJSONArray("files").getJSONObject(0).getString("sdk_version"));
        assertEquals(1, update.getJSONArray("files").size());
        example.logout();
        assertEquals(200, answer());
    }

    @Test
    public void withoutALiveUserTokenCallsFail1007BeforeAnyRequest() {
        // the answer is there at once: no request went out
        example.logout();
        // answer is read directly, without polling: 1007 is already stored when the call returns,
        // so the check ran before any request.
        assertEquals(1007, example.answer);
        example.setAppUid("u-1001");
        assertEquals(1007, example.answer);
        example.addBehavior("share", "{}");
        assertEquals(1007, example.answer);
        // an app token the service never gave
        example.appToken = "0000";
        example.checkAppToken();
        assertEquals("fail", answer());
    }

    @Test
    public void aSuspendedAppIsRefused() {
        login("13800138000");
        VendorApi.find(backend.store.list("vendorApps"), "app_id", "chcredit-face").put("suspended", true);
        example.logout();
        // With the app suspended, logout answers 1016 and authorising ends with 117.
        assertEquals(1016, answer());
        Aty_Auth auth = Robolectric.buildActivity(Aty_Auth.class, new Intent().putExtra("name", "张三")
                .putExtra("intent_phonenum", "13800138000")).setup().get();
        tap(auth, R.id.btn_auth);
        waitFor(finishing(auth));
        assertEquals(117, shadowOf(auth).getResultCode());
    }

    @Test
    public void countryPickedFromTheList() {
        example.countryPage();
        Aty_CountryPage page = open(Aty_CountryPage.class);
        ListView list = (ListView) page.findViewById(R.id.lv_country);
        int china = 0;
        // Steps the adapter index until that row's name cell reads the wanted country.
        while (!((TextView) list.getAdapter().getView(china, null, list).findViewById(R.id.countryname)).getText().equals("中国")) {
            china++;
        }
        list.performItemClick(null, china, china);
        // 80 is both the request code and the result the page ends with; the country code comes
        // back as an extra.
        assertEquals(80, back(page));
        assertEquals("86", example.result.getStringExtra("countrycode"));
    }

    /** Logs the user in by face, as the app's login screen does: the first face screen of a test. */
    private void login(String phone) {
        // Action 1 with no name, as the app's login screen starts it.
        example.faceDetect(1, phone, "");
        Aty_FaceDetect screen = open(Aty_FaceDetect.class);
        start(screen);
        assertEquals(109, scan(screen));
    }

    /** The screen the example started last, opened as Android opens it. */
    private <T extends Activity> T open(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each open consumes exactly one
        // start, in the order the example made them.
        ActivityController<T> screen = Robolectric.buildActivity(type, shadowOf(example).getNextStartedActivity()).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Shows a face to the screen until it ends: its result, handed back to the example. */
    private int scan(Activity screen) {
        // Frames with a face until the screen finishes, then its result goes to the example.
        show(screen, frame(true), finishing(screen));
        return back(screen);
    }

    private int back(Activity screen) {
        // The screen's own starting intent lets Robolectric find the request code the example
        // used.
        shadowOf(example).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return example.resultCode;
    }

    /** what the example's last call answered, once it has */
    private Object answer() {
        // Polls until a callback has stored something; each example call resets answer to null
        // first, so an old value cannot end the wait.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return example.answer != null;
            }
        });
        return example.answer;
    }

    /** whether one of the SDK's requests is still on its way (its answer not yet posted to the screen) */
    private static boolean requestInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Any alive thread whose class name starts with the request queue's class name, nested
            // classes included, counts as in flight.
            if (thread.isAlive() && thread.getClass().getName().startsWith(RequestQueue.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /** whether the screen's camera is open and previewing */
    private static boolean previewing(FaceRegistView view) {
        // Reads the view's private camera field, which is null while no camera is open.
        Camera camera = ReflectionHelpers.getField(view, "camera");
        return camera != null && shadowOf(camera).isPreviewing();
    }

    private JSONObject user(String phone) {
        return VendorApi.find(backend.store.list("vendorUsers"), "phone", phone);
    }

    private int count(String list, String key, String value) {
        int count = 0;
        for (Object record : backend.store.list(list)) {
            // A record without the key gives null, which value.equals treats as no match.
            count += value.equals(((JSONObject) record).getString(key)) ? 1 : 0;
        }
        return count;
    }

    private static Callable<Boolean> dialogShown() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the most recent dialog is checked, so an earlier dialog still showing does
                // not count.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing();
            }
        };
    }
}

/*
 * Tests the older Me hub and the screens it leads to: its rows, the avatar upload, the credit log,
 * the bound card, the update check, the about page and QQ or WeChat binding. Before each test,
 * backend() is started and freshInstall runs. Tests that need a user log in themselves; the hub
 * test reaches the hub from the home tab instead. The checks read the backend store and the
 * application's shadow, which records started activities and services, broadcasts, popups and
 * shared preferences. Screens started for a result are built from the captured request, and their
 * result is fed back by hand.
 */
package com.zaltano.chcredit.Me;

import static com.zaltano.chcredit.Me.OldMeSteps.*;
import static com.zaltano.chcredit.Steps.*;
import static com.zaltano.chcredit.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.MainActivity;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Me.CropImgAct;
import com.zaltano.chcredit.activity.Me.MeAboutUsActivity;
import com.zaltano.chcredit.activity.Me.MeAgreementActivity;
import com.zaltano.chcredit.activity.Me.MeBindActivity;
import com.zaltano.chcredit.activity.Me.MeCheckUpActivity;
import com.zaltano.chcredit.activity.Me.MeMainActivity;
import com.zaltano.chcredit.activity.Me.MeMyCardActivity;
import com.zaltano.chcredit.activity.Me.MeMyCreditActivity;
import com.zaltano.chcredit.activity.Me.MeNewBookActivity;
import com.zaltano.chcredit.activity.Me.MeNewInformationActivity;
import com.zaltano.chcredit.activity.Me.MeServicePhoneActivity;
import com.zaltano.chcredit.activity.Query.QueryMainActivity;
import com.zaltano.chcredit.activity.login.LoginActivity;
import com.zaltano.chcredit.bean.MeChreRecordDto;
import com.zaltano.chcredit.service.UpdateService;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import backend.Backend;

/** The older Me hub (个人中心 on the home): its rows, avatar, credit log, 诚信卡, update check, about page and account binding. */
@RunWith(RobolectricTestRunner.class)
public class OldMeHubTest {
    private Backend backend;
    /**
     * The Robolectric application, whose shadow is queried for broadcasts, started services,
     * popups and the login preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newPhone() {
        backend = backend();
        freshInstall();
    }

    @Test
    public void homeTileOpensTheHubWhoseRowsOpenTheirScreensAndExitForgetsTheLogin() {
        QueryMainActivity home = tab("1", QueryMainActivity.class);
        tap(home, R.id.ll_query_me);
        MeMainActivity hub = opened(home, MeMainActivity.class);
        assertEquals("张三", text(hub, R.id.tv_me_name));
        // Parallel to screens: tapping rows[i] must start screens[i], so both arrays keep the same
        // order.
        int[] rows = {R.id.ll_me_myBase, R.id.ll_me_mychreat, R.id.ll_me_mycard, R.id.ll_me_book, R.id.ll_me_checkup,
                R.id.ll_me_aboutus, R.id.ll_me_bind};
        Class<?>[] screens = {MeNewInformationActivity.class, MeMyCreditActivity.class, MeMyCardActivity.class,
                MeNewBookActivity.class, MeCheckUpActivity.class, MeAboutUsActivity.class, MeBindActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(hub, rows[i]);
            next(hub, screens[i].asSubclass(Activity.class));
        }
        tap(hub, R.id.ll_me_back);
        // Exiting asks for confirmation, and only pressing 确定 finishes the hub.
        inDialog("确定").performClick();
        assertTrue(hub.isFinishing());
        // After exit, the username kept in the login preferences is "0".
        assertEquals("0", app.getSharedPreferences("login", Context.MODE_PRIVATE).getString("username", null));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        login("13800138000", "123456");
        File picture = galleryPicture();

        MeMainActivity hub = Robolectric.setupActivity(MeMainActivity.class);
        tap(hub, R.id.circularImage1);
        // The dialog's label includes a trailing space and is matched with it.
        inDialog("从相册获取 ").performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(hub).getNextStartedActivityForResult();
        // Feeds a picture file's URI back as the gallery's answer. The hub answers by starting the
        // crop screen for a result.
        shadowOf(hub).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(hub).getNextStartedActivityForResult();
        CropImgAct cropScreen = Robolectric.buildActivity(CropImgAct.class, crop.intent).setup().get();
        tap(cropScreen, R.id.ll_save);
        // Handing the crop result to the hub starts the upload, which ends with the 上传成功 toast.
        shadowOf(hub).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        toast("上传成功");
        // The stored avatar path differs from the one it held before the upload.
        assertNotEquals("upload/head/1001.png", backend.store.userByMobile("13800138000").getString("headSculpture"));
        // the other screens show the new avatar
        assertEquals(backend.store.userByMobile("13800138000").getString("headSculpture"), MyApplication.getInstance().headSculpture);
    }

    @Test
    public void creditLogShowsScoreStarsAndTheUsersRecords() {
        login("13800138000", "123456");
        MeMyCreditActivity log = Robolectric.setupActivity(MeMyCreditActivity.class);
        ListView list = (ListView) log.findViewById(R.id.lv_me_list);
        rows(list, 3);
        assertEquals("105", text(log, R.id.tv_me_score));
        assertEquals("信用卡逾期还款 -5分", ((MeChreRecordDto) list.getAdapter().getItem(0)).getCreditRecordsInfo());
    }

    @Test
    public void myCardShownMaskedThenUnbound() {
        // The card is written onto the store's user record before login, so the card screen loads
        // it.
        JSONObject user = backend.store.userByMobile("13900139000");
        user.put("creditCardNumber", "6225880012345678");
        user.put("creditCardStartDate", "2017-03-01");
        login("13900139000", "654321");
        MeMyCardActivity card = Robolectric.setupActivity(MeMyCardActivity.class);
        // The card number is shown with its first four and last four digits, and the eight between
        // them masked; for example, 16 digits become 4 + 8 asterisks + 4.
        waitForText(card, R.id.tv_me_card, "6225********5678");
        assertEquals("李四", text(card, R.id.tv_me_name));
        assertEquals("2017-03-01", text(card, R.id.tv_me_creattime));
        assertEquals("已解绑", tapForToast(card, R.id.ll_me_outbind));
        // The same JSONObject read before login is checked, so the unbinding changed the store's
        // record itself.
        assertEquals("", user.getString("creditCardNumber"));
        // The last broadcast sent carries the action bandcard.
        assertEquals("bandcard", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        assertTrue(card.isFinishing());
    }

    @Test
    public void updateCheckOffersTheNewerVersionAndDownloadsIt() {
        JSONObject version = backend.store.seed.getJSONObject("versionInfo");
        // The seeded version is raised before login, so the check sees a newer one.
        version.put("versionCode", 2);
        version.put("versionName", "1.1");
        login("13800138000", "123456");
        MyApplication.getInstance().Key_Down_Url = version.getString("downloadUrl");
        MeCheckUpActivity check = Robolectric.setupActivity(MeCheckUpActivity.class);
        waitForText(check, R.id.tv_me_title, "最新版本1.1  点击更新");
        // Started services are cleared so that the next one read is the service started by the
        // update.
        shadowOf(app).clearStartedServices();
        tap(check, R.id.tv_me_title);
        // Choosing 现在 in the dialog starts UpdateService with the download URL as Key_Down_Url.
        inDialog("现在").performClick();
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        assertEquals("http://203.0.113.10:8080/resources/app/ExampleApp.apk", update.getStringExtra("Key_Down_Url"));
    }

    @Test
    public void aboutUsOpensTheTermsTheShareAndTheHotline() {
        login("13800138000", "123456");
        MeAboutUsActivity about = Robolectric.setupActivity(MeAboutUsActivity.class);
        tap(about, R.id.ll_me_agreement);
        assertEquals("http://203.0.113.20:8080/api/serviceProtocol", next(about, MeAgreementActivity.class).getStringExtra("weburl"));
        tap(about, R.id.ll_me_share);
        // The share row shows a popup window rather than starting a screen.
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        tap(about, R.id.ll_service_phone);
        MeServicePhoneActivity phone = opened(about, MeServicePhoneActivity.class);
        tap(phone, R.id.ll_phone);
        Intent call = shadowOf(phone).getNextStartedActivity();
        // The hotline row starts a call with ACTION_CALL, placing the number in the intent's tel:
        // data.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void qqAndWeChatBoundToTheLoggedInAccountThenSignItIn() {
        login("13900139000", "654321");
        // The controller is kept so the binding screen can be paused and resumed around WeChat's
        // reply.
        ActivityController<MeBindActivity> controller = Robolectric.buildActivity(MeBindActivity.class).setup();
        MeBindActivity bind = controller.get();
        assertEquals("绑定成功", tapForToast(bind, R.id.ll_bind_qq));
        assertEquals("QQ已绑定", text(bind, R.id.tv_bind_qq));
        tap(bind, R.id.ll_bind_wx);
        // WeChat answers through the app's WXEntryActivity, over the binding screen
        Intent reply = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        // Pausing the binding screen, running WXEntryActivity with the reply, then resuming
        // matches the binding screen going to the background while the reply is handled.
        controller.pause();
        open(WXEntryActivity.class, reply);
        controller.resume();
        waitForText(bind, R.id.tv_bind_wx, "微信已绑定");
        // Both QQ and WeChat are recorded in this user's bindings.
        assertEquals(2, backend.store.userByMobile("13900139000").getJSONArray("bindings").size());

        login("13800138000", "123456");
        // With the first user logged in, binding the same QQ is refused because it already belongs
        // to the second user.
        assertEquals("该账号已绑定其他用户", tapForToast(bind, R.id.ll_bind_qq));
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(signIn, R.id.ll_login_qq);
        // Signing in with QQ on the login screen opens MainActivity as the user that QQ is bound
        // to.
        next(signIn, MainActivity.class);
        assertEquals("13900139000", MyApplication.getInstance().phone);
    }
}

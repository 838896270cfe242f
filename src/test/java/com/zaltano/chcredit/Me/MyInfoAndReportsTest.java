/*
 * Tests the newer my-information screen with its phone change, and the history of credit reports
 * with a report's detail. Before each test, backend() is started and the first user logs in. SMS
 * codes are read from that backend through smsCode, after the screen has requested them. The
 * information screen stays open under the phone screen, and its phone row is checked once the
 * change succeeds.
 */
package com.zaltano.chcredit.Me;

import static com.zaltano.chcredit.Steps.*;
import static com.zaltano.chcredit.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Me.MeMyInfoPhoneActivity;
import com.zaltano.chcredit.activity.Me.MeMyInformationActivity;
import com.zaltano.chcredit.activity.Me.MeMyPostActivity;
import com.zaltano.chcredit.activity.Query.MeMyPostDetilActivity;
import com.zaltano.chcredit.bean.MePostDto;
import com.zaltano.chcredit.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Backend;

/** My information with the change of phone, and the history of the credit reports drawn. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoAndReportsTest {
    private Backend backend;

    @Before
    public void logIn() {
        backend = backend();
        login("13800138000", "123456");
    }

    @Test
    public void myInformationShowsTheUserAndTakesANewPhone() {
        MeMyInformationActivity info = Robolectric.setupActivity(MeMyInformationActivity.class);
        waitForText(info, R.id.tv_me_name, "张三");
        assertEquals("男", text(info, R.id.tv_me_sex));
        assertEquals("北京市东城区", text(info, R.id.tv_me_address));
        tap(info, R.id.ll_me_phone);
        MeMyInfoPhoneActivity phone = opened(info, MeMyInfoPhoneActivity.class);
        type(phone, R.id.et_me_phone, "13700137000");
        tap(phone, R.id.tv_regis_code);
        // The code exists only because tv_regis_code was tapped above to request it for the new
        // number.
        type(phone, R.id.et_me_code, smsCode(backend, "13700137000"));
        assertEquals("更换成功", tapForToast(phone, R.id.ll_me_replace));
        // Lets the success reach the information screen before its phone row is read.
        idle();
        assertEquals("13700137000", text(info, R.id.tv_me_phone));
        // The server's record, found by the current token, now holds the new number.
        assertEquals("13700137000", backend.store.userByToken(MyApplication.getInstance().token).getString("mobile"));
    }

    /** the code field retyped while the change is on its way: the change is still taken as one */
    @Test
    public void newPhoneTakenWhileTheCodeIsRetyped() {
        MeMyInformationActivity info = Robolectric.setupActivity(MeMyInformationActivity.class);
        waitForText(info, R.id.tv_me_name, "张三");
        tap(info, R.id.ll_me_phone);
        MeMyInfoPhoneActivity phone = opened(info, MeMyInfoPhoneActivity.class);
        type(phone, R.id.et_me_phone, "13700137000");
        tap(phone, R.id.tv_regis_code);
        type(phone, R.id.et_me_code, smsCode(backend, "13700137000"));
        // Moves the main looper's clock on by one second before the save is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clicked directly rather than through tapForToast, so the code field can be cleared while
        // the change is still being handled.
        phone.findViewById(R.id.ll_me_replace).performClick();
        // Clearing the field after the click must not undo the change that was already sent.
        type(phone, R.id.et_me_code, "");
        toast("更换成功");
        idle();
        assertEquals("13700137000", text(info, R.id.tv_me_phone));
    }

    @Test
    public void reportHistoryOpensAReportAndGainsTheOneDrawn() {
        MeMyPostActivity posts = Robolectric.setupActivity(MeMyPostActivity.class);
        ListView list = (ListView) posts.findViewById(R.id.lv_me_post);
        // The history holds one report before the detail is opened.
        rows(list, 1);
        tapRow(list, 0);
        MeMyPostDetilActivity report = opened(posts, MeMyPostDetilActivity.class);
        waitForText(report, R.id.tv_query_name, "张三");
        assertEquals("105", text(report, R.id.tv_query_score));
        assertEquals("诚信良好", text(report, R.id.tv_felei));
        assertEquals("110101199003074514", text(report, R.id.tv_idCare));
        assertEquals("浙江省杭州市西湖区文三路100号", text(report, R.id.residentialAddress));
        assertEquals("北京市东城区", text(report, R.id.domicilePlace));
        // A fresh history screen is built to load the list again.
        ListView again = (ListView) Robolectric.setupActivity(MeMyPostActivity.class).findViewById(R.id.lv_me_post);
        rows(again, 2);
        // The history now has two rows. The newest, at index 0, carries the report number shown in
        // the detail, so opening the detail drew a new report.
        assertEquals(text(report, R.id.tv_query_postnum), ((MePostDto) again.getAdapter().getItem(0)).getReportNumber());
    }
}

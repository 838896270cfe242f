package com.zaltano.chcredit.Me;

import static com.zaltano.chcredit.Query.HomeEntriesTest.text;
import static com.zaltano.chcredit.Steps.*;
import static com.zaltano.chcredit.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import java.util.concurrent.Callable;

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

    private static void shows(final Activity screen, final int id, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(screen, id));
            }
        });
    }

    /** the report list once it holds that many rows */
    private static ListView rows(MeMyPostActivity posts, final int count) {
        final ListView list = (ListView) posts.findViewById(R.id.lv_me_post);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == count;
            }
        });
        return list;
    }

    @Test
    public void myInformationShowsTheUserAndTakesANewPhone() {
        MeMyInformationActivity info = Robolectric.setupActivity(MeMyInformationActivity.class);
        shows(info, R.id.tv_me_name, "张三");
        assertEquals("男", text(info, R.id.tv_me_sex));
        assertEquals("北京市东城区", text(info, R.id.tv_me_address));
        tap(info, R.id.ll_me_phone);
        MeMyInfoPhoneActivity phone = open(MeMyInfoPhoneActivity.class, next(info, MeMyInfoPhoneActivity.class));
        type(phone, R.id.et_me_phone, "13700137000");
        tap(phone, R.id.tv_regis_code);
        type(phone, R.id.et_me_code, smsCode(backend, "13700137000"));
        assertEquals("更换成功", tapForToast(phone, R.id.ll_me_replace));
        idle();
        assertEquals("13700137000", text(info, R.id.tv_me_phone));
        assertEquals("13700137000", backend.store.userByToken(MyApplication.getInstance().token).getString("mobile"));
    }

    @Test
    public void reportHistoryOpensAReportAndGainsTheOneDrawn() {
        MeMyPostActivity posts = Robolectric.setupActivity(MeMyPostActivity.class);
        ListView list = rows(posts, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MeMyPostDetilActivity report = open(MeMyPostDetilActivity.class, next(posts, MeMyPostDetilActivity.class));
        shows(report, R.id.tv_query_name, "张三");
        assertEquals("105", text(report, R.id.tv_query_score));
        assertEquals("诚信良好", text(report, R.id.tv_felei));
        assertEquals("110101199003074514", text(report, R.id.tv_idCare));
        assertEquals("浙江省杭州市西湖区文三路100号", text(report, R.id.residentialAddress));
        assertEquals("北京市东城区", text(report, R.id.domicilePlace));
        MeMyPostActivity again = Robolectric.setupActivity(MeMyPostActivity.class);
        assertEquals(text(report, R.id.tv_query_postnum), ((MePostDto) rows(again, 2).getAdapter().getItem(0)).getReportNumber());
    }
}

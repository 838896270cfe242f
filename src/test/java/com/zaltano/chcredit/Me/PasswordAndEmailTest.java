/*
 * Drives the password-change and email screens against the backend from Steps, logging in as one
 * seeded user before each test. Each test types into a screen, taps its save row and reads the
 * toast. It then checks the backend's stored user, and for email the application's copy, to show
 * what did or did not change.
 */
package com.zaltano.chcredit.Me;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Me.MeEmailActivity;
import com.zaltano.chcredit.activity.Me.MePassWordReplaceActivity;
import com.zaltano.chcredit.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PasswordAndEmailTest {
    private Backend backend;

    @Before
    public void logIn() {
        // Kept so that tests can read the stored user record after a screen has saved.
        backend = backend();
        login("13800138000", "123456");
    }

    @Test
    public void changedPasswordLogsInAndOldOneNoLonger() {
        MePassWordReplaceActivity screen = Robolectric.setupActivity(MePassWordReplaceActivity.class);
        type(screen, R.id.et_now_pass, "123456");
        type(screen, R.id.et_new_pass, "abc789");
        type(screen, R.id.et_new_reapass, "abc789");
        assertEquals("重置登录密码成功", tapForToast(screen, R.id.ll_replace_pass));
        // Logging in with the new password now succeeds with status "0", while the old one gets
        // the server's error, which shows that the change reached the store.
        assertEquals("0", login("13800138000", "abc789").getString("status"));
        assertEquals("用户名或密码错误", login("13800138000", "123456").getString("errorMsg"));
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() {
        MePassWordReplaceActivity screen = Robolectric.setupActivity(MePassWordReplaceActivity.class);
        type(screen, R.id.et_now_pass, "000000");
        type(screen, R.id.et_new_pass, "abc789");
        type(screen, R.id.et_new_reapass, "abc789");
        assertEquals("原密码错误", tapForToast(screen, R.id.ll_replace_pass));
        // The stored password is still the original one, so a refused change writes nothing.
        assertEquals("123456", backend.store.userByMobile("13800138000").getString("password"));
    }

    @Test
    public void setEmailIsStoredAndShown() {
        MeEmailActivity screen = Robolectric.setupActivity(MeEmailActivity.class);
        type(screen, R.id.et_me_email, "new@example.com");
        assertEquals("修改成功", tapForToast(screen, R.id.ll_me_save));
        assertEquals("new@example.com", backend.store.userByMobile("13800138000").getString("email"));
        assertEquals("new@example.com", MyApplication.getInstance().Email);
    }

    @Test
    public void emptyEmailIsRefusedBeforeAnyRequest() {
        MeEmailActivity screen = Robolectric.setupActivity(MeEmailActivity.class);
        assertEquals("请先输入邮箱", tapForToast(screen, R.id.ll_me_save));
        assertEquals("zhangsan@example.com", backend.store.userByMobile("13800138000").getString("email"));
        // The empty check happens on the screen itself: the stored email keeps its seeded value
        // and the screen stays open.
        assertTrue(!screen.isFinishing());
    }
}

/*
 * Runs each crawl-query form against the backend set up by backend() and asserts on the result
 * screens. Each test fills a form and taps query. Where the site asks for a code, the test first
 * enters a wrong one to get the refusal toast. It then reads the right one from the backend store:
 * the first crawlTasks entry for a picture code, or the SMS code for the phone. Finally it checks
 * the fields the info screen shows. Some tests edit the store's seed before opening a form to
 * change what the backend returns: a card with no bills, or no sites for the JDActivity service.
 * The private helpers fill the social-security and bank forms, using a dialog row.
 */
package com.zaltano.chcredit.Bank;

import static com.zaltano.chcredit.Bank.ServiceSteps.*;
import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.bank.BankIdentifyActivity;
import com.zaltano.chcredit.activity.Bank.bank.BankQueryActivity;
import com.zaltano.chcredit.activity.Bank.bank.BankQueryInfoActivity;
import com.zaltano.chcredit.activity.Bank.gongjijin.GongJiJinActivity;
import com.zaltano.chcredit.activity.Bank.gongjijin.GongJiJinIdentifyActivity;
import com.zaltano.chcredit.activity.Bank.gongjijin.GongJiJinInfoActivity;
import com.zaltano.chcredit.activity.Bank.jd.JDActivity;
import com.zaltano.chcredit.activity.Bank.shebao.SheBaoActivity;
import com.zaltano.chcredit.activity.Bank.shebao.SheBaoInfoActivity;
import com.zaltano.chcredit.activity.Bank.shebao.SheBaoNextActivity;
import com.zaltano.chcredit.activity.Bank.taobao.TaoBaoActivity;
import com.zaltano.chcredit.activity.Bank.zhifubao.ZFBActivity;
import com.zaltano.chcredit.activity.Bank.zhifubao.ZFBInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CrawlQueryTest {
    /**
     * Kept so that tests can read codes from its store and change its seed.
     */
    private Backend backend;

    @Before
    public void start() {
        backend = backend();
    }

    @Test
    public void fundQueryAsksForThePictureCodeAndRefusesAWrongOne() {
        GongJiJinActivity screen = Robolectric.setupActivity(GongJiJinActivity.class);
        tap(screen, R.id.rl_city_list);
        // Picks row 0 of the city dialog; the location the info screen shows follows from this
        // choice.
        pickFromDialog(0);
        type(screen, R.id.edit_idcard, "320102198511230027");
        type(screen, R.id.edit_acount, "GJJ350200002");
        type(screen, R.id.edit_username, "李四");
        type(screen, R.id.edit_password, "gjj456");
        tap(screen, R.id.ll_query);
        GongJiJinIdentifyActivity identify = opened(screen, GongJiJinIdentifyActivity.class);
        // The picture-code screen must have loaded its image before any code is typed.
        assertTrue(((ImageView) identify.findViewById(R.id.img_identify)).getDrawable() != null);
        type(identify, R.id.edit_img_identify, "0000");
        tap(identify, R.id.ll_query);
        toast("验证码错误");
        // The right code is the one the backend stored with the first crawl task this query
        // created.
        type(identify, R.id.edit_img_identify, backend.store.list("crawlTasks").getJSONObject(0).getString("code"));
        tap(identify, R.id.ll_query);
        GongJiJinInfoActivity info = opened(identify, GongJiJinInfoActivity.class);
        assertEquals("李四", text(info, R.id.tv_real_name));
        assertEquals("厦门", text(info, R.id.tv_location));
        assertEquals("GJJ350200002", text(info, R.id.tv_customer_number));
        assertEquals("18800.00元", text(info, R.id.tv_balance));
    }

    @Test
    public void socialSecurityQueryTakesTheSmsCode() {
        SheBaoActivity screen = socialForm(0, "110101199003074514", "SB350100001", "sb123");
        tap(screen, R.id.ll_query);
        SheBaoNextActivity next = opened(screen, SheBaoNextActivity.class);
        // This site asks only for an SMS code, so the picture-code row stays hidden.
        assertEquals(View.GONE, next.findViewById(R.id.ll_img_identify).getVisibility());
        type(next, R.id.edit_phone_identify, "000000");
        tap(next, R.id.ll_query);
        toast("验证码错误");
        // The SMS code the store holds for that phone number.
        type(next, R.id.edit_phone_identify, backend.store.smsCode("13800138000"));
        tap(next, R.id.ll_query);
        SheBaoInfoActivity info = opened(next, SheBaoInfoActivity.class);
        assertEquals("SB350100001", text(info, R.id.tv_shebao_card));
        assertEquals("1990-03-07", text(info, R.id.tv_birth_day));
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals("￥4500", text(info, R.id.tv_base_number));
        assertEquals("福州示例科技有限公司", text(info, R.id.tv_insured_company));
    }

    @Test
    public void socialSecurityChecksTheIdCardAndTheSiteThePassword() {
        // The ID card differs from the one accepted later only in its last digit, ...28 against
        // ...27, and the password is wrong.
        SheBaoActivity screen = socialForm(1, "320102198511230028", "SB350200002", "wrong");
        tap(screen, R.id.ll_query);
        assertEquals("请输入合法的身份证号码", ((EditText) screen.findViewById(R.id.edit_username_lable)).getError().toString());
        // The bad ID card is refused on the form itself, so no crawl task reaches the backend.
        assertTrue(backend.store.list("crawlTasks").isEmpty());
        type(screen, R.id.edit_username_lable, "320102198511230027");
        tap(screen, R.id.ll_query);
        // With a valid ID card the request goes out, and the site's login failure comes back as a
        // toast.
        toast("登录失败，账号或密码错误");
    }

    @Test
    public void creditCardQueryRefusesAWrongSmsCodeThenTakesTheRightOne() {
        BankQueryActivity screen = creditCardForm(0, "张三", "110101199003074514", "cmb123");
        tap(screen, R.id.ll_bank_query);
        BankIdentifyActivity identify = opened(screen, BankIdentifyActivity.class);
        type(identify, R.id.edit_phone_identify, "000000");
        tap(identify, R.id.ll_query);
        toast("验证码错误");
        type(identify, R.id.edit_phone_identify, backend.store.smsCode("13800138000"));
        tap(identify, R.id.ll_query);
        BankQueryInfoActivity info = opened(identify, BankQueryInfoActivity.class);
        assertEquals("6225880112345678", text(info, R.id.tv_full_card_num));
        assertEquals("20000.00", text(info, R.id.tv_credit_limit));
        assertEquals("236.00", text(info, R.id.tv_min_payment));
    }

    @Test
    public void bankThatAsksNoCodeShowsTheBillAtOnce() {
        // Bank row 1 asks for no code, so the info screen opens straight from the form.
        BankQueryActivity screen = creditCardForm(1, "李四", "320102198511230027", "ccb456");
        tap(screen, R.id.ll_bank_query);
        BankQueryInfoActivity info = opened(screen, BankQueryInfoActivity.class);
        assertEquals("李四", text(info, R.id.tv_name_on_card));
        assertEquals("880.00", text(info, R.id.tv_new_amount));
    }

    @Test
    public void newCardWithoutBillsShowsAfterTheSmsCode() {
        // Changes the seed before the form is opened, so the backend serves a card without bills.
        noBills(0);
        BankQueryActivity screen = creditCardForm(0, "张三", "110101199003074514", "cmb123");
        tap(screen, R.id.ll_bank_query);
        BankIdentifyActivity identify = opened(screen, BankIdentifyActivity.class);
        type(identify, R.id.edit_phone_identify, backend.store.smsCode("13800138000"));
        tap(identify, R.id.ll_query);
        BankQueryInfoActivity info = opened(identify, BankQueryInfoActivity.class);
        assertEquals("6225880112345678", text(info, R.id.tv_full_card_num));
        // With no bill, bill fields such as the minimum payment stay empty while the card number
        // still shows.
        assertEquals("", text(info, R.id.tv_min_payment));
    }

    @Test
    public void newCardWithoutBillsShowsAtOnce() {
        noBills(1);
        BankQueryActivity screen = creditCardForm(1, "李四", "320102198511230027", "ccb456");
        tap(screen, R.id.ll_bank_query);
        BankQueryInfoActivity info = opened(screen, BankQueryInfoActivity.class);
        assertEquals("李四", text(info, R.id.tv_name_on_card));
        assertEquals("", text(info, R.id.tv_new_amount));
    }

    /** the card of the seed's bank account at that row, new: no bills yet */
    private void noBills(int account) {
        // Empties, in place in the seed, the bills of the first card of the bank account at that
        // row.
        backend.store.seed.getJSONObject("crawlAccounts").getJSONArray("bank").getJSONObject(account)
                .getJSONArray("cards").getJSONObject(0).getJSONArray("bills").clear();
    }

    @Test
    public void alipayAccountComesOnceItsQrCodeIsScanned() throws Exception {
        final ZFBActivity screen = Robolectric.setupActivity(ZFBActivity.class);
        // Waits until the QR image is set before reading the task it belongs to.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) screen.findViewById(R.id.img_zx)).getDrawable() != null;
            }
        });
        // the Alipay app of zhangsan@example.com scans the code
        String qr = backend.store.list("crawlTasks").getJSONObject(0).getString("qr");
        // Fetching the task's QR link with an account parameter (%40 is the encoded @) marks the
        // code as scanned for that account; the response body is never read.
        InputStream scanned = new URL(qr + "&account=zhangsan%40example.com").openStream();
        scanned.close();
        // After the scan, a refresh tap must lead to the info screen.
        tap(screen, R.id.img_refresh);
        ZFBInfoActivity info = opened(screen, ZFBInfoActivity.class);
        assertEquals("zhangsan@example.com", text(info, R.id.tv_alipay_account));
        assertEquals("8000", text(info, R.id.tv_huabei_total));
        assertEquals("13800138000", text(info, R.id.tv_mobile));
    }

    @Test
    public void jdAsksForTheSmsCodeOnItsScreen() {
        JDActivity screen = Robolectric.setupActivity(JDActivity.class);
        type(screen, R.id.edit_username, "jd_zhangsan");
        type(screen, R.id.edit_password, "jd123");
        tap(screen, R.id.ll_query);
        // The code row shows only after the first tap; the same button then sends the code.
        waitFor(shown(screen.findViewById(R.id.ll_code)));
        type(screen, R.id.edit_code, backend.store.smsCode("13800138000"));
        tap(screen, R.id.ll_query);
        waitFor(shown(screen.findViewById(R.id.ll_info)));
        assertEquals("金牌会员", text(screen, R.id.tv_level));
        assertEquals("12000元", text(screen, R.id.tv_credit_total));
    }

    @Test
    public void jdSaysSoWhenItsServiceFails() {
        // the service fails: it knows no JD site
        backend.store.seed.getJSONObject("crawlSites").getJSONArray("jd").clear();
        // Opened after the seed change, so the very first query meets the failure.
        JDActivity screen = Robolectric.setupActivity(JDActivity.class);
        type(screen, R.id.edit_username, "jd_zhangsan");
        type(screen, R.id.edit_password, "jd123");
        // The failing service reaches the user as a generic network toast.
        assertEquals("网络异常", tapForToast(screen, R.id.ll_query));
    }

    @Test
    public void taobaoAsksNoCode() {
        TaoBaoActivity screen = Robolectric.setupActivity(TaoBaoActivity.class);
        // The screen's title must name the site it queries.
        assertEquals("淘宝", text(screen, R.id.tv_title));
        type(screen, R.id.edit_username, "tb_zhangsan");
        type(screen, R.id.edit_password, "tb123");
        tap(screen, R.id.ll_query);
        waitFor(shown(screen.findViewById(R.id.ll_info)));
        assertEquals("超级会员", text(screen, R.id.tv_level));
        // The info shows without a code step, so the code row never appears.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_code).getVisibility());
    }

    /** the social-security form filled in for the city at that row */
    private static SheBaoActivity socialForm(int city, String idCard, String account, String password) {
        // Opens a fresh screen on each call. city is the dialog row to pick, and the holder's name
        // is the same for every call.
        SheBaoActivity screen = Robolectric.setupActivity(SheBaoActivity.class);
        tap(screen, R.id.rl_city_list);
        pickFromDialog(city);
        type(screen, R.id.edit_username_lable, idCard);
        type(screen, R.id.edit_acount, account);
        type(screen, R.id.edit_username, "张三");
        type(screen, R.id.edit_bank_password, password);
        return screen;
    }

    /** the bank form filled in for a credit card of the bank at that row */
    private static BankQueryActivity creditCardForm(int bank, String name, String idCard, String password) {
        // bank is the dialog row to pick. The card number is the same on every call; only the
        // holder, ID card and password vary.
        BankQueryActivity screen = Robolectric.setupActivity(BankQueryActivity.class);
        tap(screen, R.id.rl_bank_list);
        pickFromDialog(bank);
        tap(screen, R.id.rl_bank_type);
        // The card-type dialog is the latest one shown, and its credit-card option is clicked
        // directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.bank_xinyong).performClick();
        type(screen, R.id.edit_bank_card, "6225880112345678");
        type(screen, R.id.edit_bank_name, name);
        type(screen, R.id.edit_username_desc, idCard);
        type(screen, R.id.edit_bank_password, password);
        return screen;
    }
}

/*
 * Robolectric tests that drive the card screens through their views against a local Backend, then
 * check the screens started, the toasts and dialogs shown, and what the backend's store holds.
 * Every test starts from the state newPhone sets up. Two tests log in first; the other two build
 * their screens directly. The binding test walks from the query tab through the bank home, the
 * card screen and registration. It then reads the bound number back from the bank home and from
 * the store. dialogSays waits for an asynchronous prompt, since refusals here come as dialogs
 * rather than toasts.
 */
package com.zaltano.chcredit.Bank;

import static com.zaltano.chcredit.Steps.*;
import static com.zaltano.chcredit.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.BankAboutCardActivity;
import com.zaltano.chcredit.activity.Bank.BankAttentOnlineActivity;
import com.zaltano.chcredit.activity.Bank.BankCardActivity;
import com.zaltano.chcredit.activity.Bank.BankCardRegisActivity;
import com.zaltano.chcredit.activity.Bank.BankCourierActivity;
import com.zaltano.chcredit.activity.Bank.BankMainActivity;
import com.zaltano.chcredit.activity.Bank.BankPrefreActivity;
import com.zaltano.chcredit.activity.Bank.BankSelfActivity;
import com.zaltano.chcredit.activity.Me.MeAgreementActivity;
import com.zaltano.chcredit.activity.Query.QueryLevelActivity;
import com.zaltano.chcredit.activity.Query.QueryMainActivity;
import com.zaltano.chcredit.bean.LoginBasicInfoDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

/** The 诚信卡: its home, binding one, applying for one online. */
@RunWith(RobolectricTestRunner.class)
public class CreditCardTest {
    /**
     * Set before each test and used to read the SMS code sent to a number and to inspect stored
     * users after the UI has acted.
     */
    private Backend backend;

    /**
     * Runs before every test, so each test works against a new backend and a new install rather
     * than state left by an earlier test.
     */
    @Before
    public void newPhone() {
        backend = backend();
        freshInstall();
    }

    @Test
    public void boundCardShowsMaskedOnTheCardHome() {
        // No login call here: the flow starts from whatever freshInstall leaves, and the bank home
        // already shows the holder's name before any card is bound.
        QueryMainActivity home = tab("1", QueryMainActivity.class);
        tap(home, R.id.ll_query_bankmain);
        BankMainActivity bank = opened(home, BankMainActivity.class);
        assertEquals("张三", text(bank, R.id.tv_bank_name));
        tap(bank, R.id.bind);
        BankCardActivity card = opened(bank, BankCardActivity.class);
        tap(card, R.id.ll_bankcard);
        BankCardRegisActivity regis = opened(card, BankCardRegisActivity.class);
        // The code is requested before smsCode reads it back for the same mobile, so this tap must
        // stay ahead of the type call that follows.
        tap(regis, R.id.tv_bind_code);
        type(regis, R.id.et_bank_iden, smsCode(backend, "13800138000"));
        type(regis, R.id.et_bank_name, "张三");
        type(regis, R.id.et_bank_cardnumber, "6200123412341234");
        // tapForToast gives the text of the toast raised by the tap, so success is judged from the
        // toast and not from a screen change.
        assertEquals("绑定成功", tapForToast(regis, R.id.ll_regis_bank));
        // Lets pending main-looper work run so the bank home has taken the new card before its
        // number view is read.
        idle();
        // A 16-digit number shows its first four and last four digits with eight stars between,
        // while the store below keeps the full number unmasked.
        assertEquals("6200********1234", text(bank, R.id.tv_bank_idnumber));
        assertEquals("6200123412341234", backend.store.userByMobile("13800138000").getString("creditCardNumber"));
        // Once a card is bound, tapping the same row answers with a toast instead of opening
        // registration again.
        assertEquals("已绑定诚信卡", tapForToast(card, R.id.ll_bankcard));
    }

    @Test
    public void wrongCodeIsRefusedAndNoCardIsBound() {
        login("13800138000", "123456");
        // Registration is set up directly after login, skipping the tab path of the first test.
        BankCardRegisActivity regis = Robolectric.setupActivity(BankCardRegisActivity.class);
        type(regis, R.id.et_bank_name, "张三");
        type(regis, R.id.et_bank_cardnumber, "6200123412341234");
        type(regis, R.id.et_bank_iden, "000000");
        tap(regis, R.id.ll_regis_bank);
        // A wrong code is reported in a dialog, and the stored card number stays empty, so nothing
        // is written on refusal.
        dialogSays("验证码错误");
        assertEquals("", backend.store.userByMobile("13800138000").getString("creditCardNumber"));
    }

    @Test
    public void cardHomeOpensTheLevelTheOffersAndAboutTheCard() {
        // The bank home is built with the extras it reads, basicInfoDto and an empty
        // creditCardNumber, so it runs as for a user with no card and without a login.
        BankMainActivity bank = Robolectric.buildActivity(BankMainActivity.class, new Intent()
                .putExtra("basicInfoDto", LoginBasicInfoDto.obtain()).putExtra("creditCardNumber", "")).setup().get();
        tap(bank, R.id.iv_bank_angle);
        next(bank, QueryLevelActivity.class);
        tap(bank, R.id.iv_bank_prefre);
        next(bank, BankPrefreActivity.class);
        // The first offer tile is not yet open and only raises a toast.
        tapRow((GridView) bank.findViewById(R.id.gridView), 0);
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        // The card screen is set up on its own to reach its about and online tiles.
        BankCardActivity card = Robolectric.setupActivity(BankCardActivity.class);
        tap(card, R.id.iv_bank_aboutcard);
        opened(card, BankAboutCardActivity.class);
        assertEquals("暂未开放", tapForToast(card, R.id.iv_bank_online));
    }

    @Test
    public void applyingOnlineTakesTheTermsAndACode() {
        // A second mobile is used, so this application does not touch the user bound in the other
        // tests.
        login("13900139000", "654321");
        BankAttentOnlineActivity apply = Robolectric.setupActivity(BankAttentOnlineActivity.class);
        tap(apply, R.id.tv_bank_agreement);
        // The terms URL is taken from the weburl extra of the agreement screen and fetched with
        // sendPublicFirst, so the test checks the served text rather than a rendered page.
        String terms = next(apply, MeAgreementActivity.class).getStringExtra("weburl");
        assertTrue(CiInfoHttpConnect.sendPublicFirst(apply, terms).contains("诚信卡办理服务条款"));
        type(apply, R.id.et_bank_name, "李四");
        type(apply, R.id.et_bank_idnumber, "320102198511230027");
        type(apply, R.id.et_bank_phone, "13900139000");
        tap(apply, R.id.tv_bank_code);
        type(apply, R.id.et_bank_code, smsCode(backend, "13900139000"));
        tap(apply, R.id.ll_bank_next);
        // Even with a valid code, next is refused until the agreement box is ticked.
        dialogSays("请阅读 诚信卡办理服务条款");
        tap(apply, R.id.iv_agreement);
        tap(apply, R.id.ll_bank_next);
        // The second panel appears only after the asynchronous application request returns, so the
        // test waits for it to show.
        waitFor(shown(apply.findViewById(R.id.ll_bank_online2)));
        // applyFlag must read 0 both in the store and on the application singleton, which the
        // screen keeps in step.
        assertEquals("0", backend.store.userByMobile("13900139000").getString("applyFlag"));
        assertEquals("0", MyApplication.getInstance().applyFlag);
        // The second panel offers two delivery routes, self-collection and courier, each opening
        // its own screen.
        tap(apply, R.id.ll_bank_self);
        opened(apply, BankSelfActivity.class);
        tap(apply, R.id.ll_bank_courier);
        opened(apply, BankCourierActivity.class);
    }

    /** Waits for the prompt dialog with the message. */
    static void dialogSays(final String message) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && inDialog(message) != null;
            }
        });
    }
}

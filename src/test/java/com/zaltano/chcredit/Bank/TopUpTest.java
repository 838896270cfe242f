/*
 * Recharge flows for data, phone credit and fuel cards. Each enters a number and picks a package
 * tile from a grid. It then reaches a receipt, presses pay and expects the payment-failed toast.
 * assertOrder checks the first stored recharge order for number, subject, amount and unpaid
 * status. Other tests feed bad numbers and expect a field error and no screen started. typeNumber
 * lets a paused second pass after typing, since both phone screens look the number up only after
 * that delay.
 */
package com.zaltano.chcredit.Bank;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.HuaFeiActivity;
import com.zaltano.chcredit.activity.Bank.LiuLiangActivity;
import com.zaltano.chcredit.activity.Bank.ReceiptActivity;
import com.zaltano.chcredit.activity.Bank.jiayouka.JiaYouActivity;
import com.zaltano.chcredit.activity.Bank.jiayouka.ReceiptJiaYouActivity;
import com.zaltano.chcredit.activity.Bank.jiayouka.ZGSHActivity;
import com.zaltano.chcredit.activity.Bank.jiayouka.ZGSYActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TopUpTest {
    private Backend backend;

    /**
     * Every test runs logged in with the same account, and the order checks read from this
     * backend.
     */
    @Before
    public void logIn() {
        backend = backend();
        login("13800138000", "123456");
    }

    @Test
    public void dataTopUpOrdersThePackageAndAlipayLeavesItUnpaid() {
        LiuLiangActivity screen = typeNumber(LiuLiangActivity.class, "13800138000");
        final GridView grid = screen.findViewById(R.id.gridView);
        // The package grid is filled only after the number look-up answers, so its adapter is
        // awaited before counting.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });
        // The carrier label comes from the look-up and confirms the typed number was recognised.
        assertEquals("( 中国移动 )", text(screen, R.id.tv_phone_type));
        assertEquals(3, grid.getCount());
        // Row 1 is the second of three packages; its receipt price differs from the package size
        // named in the order subject.
        tapRow(grid, 1);
        ReceiptActivity receipt = opened(screen, ReceiptActivity.class);
        assertEquals("19.6元", text(receipt, R.id.tv_money));
        // Choosing the Alipay row first makes pay report Alipay in its toast. Payment then fails
        // under the test runtime, leaving the order unpaid.
        tap(receipt, R.id.rl_pay_zfb);
        assertEquals("支付宝", tapForToast(receipt, R.id.tv_pay));
        toast("支付失败");
        assertOrder("13800138000", "中国移动流量300M", "19.6");
    }

    @Test
    public void phoneCreditTopUpOrdersTheFaceValueAndEndsUnpaid() {
        HuaFeiActivity screen = typeNumber(HuaFeiActivity.class, "13800138000");
        // The phone-credit screen shows this toast after the look-up, before any tile is tapped.
        toast("允许充值的手机号码及金额");
        // Row 6 is the seventh tile, whose order subject names a face value of 50 but whose
        // receipt asks 49.9.
        tapRow((GridView) screen.findViewById(R.id.gridView), 6);
        ReceiptActivity receipt = opened(screen, ReceiptActivity.class);
        assertEquals("49.9元", text(receipt, R.id.tv_money));
        // the WeChat row chooses WeChat, also after Alipay was chosen
        tap(receipt, R.id.rl_pay_wx);
        tap(receipt, R.id.rl_pay_zfb);
        tap(receipt, R.id.rl_pay_wx);
        assertEquals("微信", tapForToast(receipt, R.id.tv_pay));
        toast("支付失败");
        assertOrder("13800138000", "中国移动话费50元", "49.9");
    }

    @Test
    public void numbersAreCheckedByTheScreenAndTheCarrier() {
        // Ten digits fail the screen's own format check, which puts the error on the field.
        // Tapping a tile afterwards starts no receipt.
        HuaFeiActivity screen = typeNumber(HuaFeiActivity.class, "1380013800");
        assertEquals("请输入合法的手机号码", ((EditText) screen.findViewById(R.id.edit_phone)).getError().toString());
        tapRow((GridView) screen.findViewById(R.id.gridView), 6);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A fresh screen with an 11-digit number passes the format check but is refused by the
        // look-up, which answers with a toast.
        typeNumber(HuaFeiActivity.class, "19512345678");
        toast("暂不支持该号码充值");
    }

    @Test
    public void fuelCardTopUpOrdersTheCardAndEndsUnpaid() {
        JiaYouActivity jiaYou = Robolectric.setupActivity(JiaYouActivity.class);
        tap(jiaYou, R.id.ll_zgsh);
        ZGSHActivity sinopec = opened(jiaYou, ZGSHActivity.class);
        // A 19-digit card number is accepted on the ZGSH screen, and tile 0 orders the 100 card.
        type(sinopec, R.id.edit_jiayou_card, "1000113200001234567");
        type(sinopec, R.id.edit_jiayou_name, "张三");
        type(sinopec, R.id.edit_jiayou_phone, "13800138000");
        tapRow((GridView) sinopec.findViewById(R.id.gridView), 0);
        ReceiptJiaYouActivity receipt = opened(sinopec, ReceiptJiaYouActivity.class);
        assertEquals("100元", text(receipt, R.id.tv_money));
        // Pay is pressed without picking a method, which still creates the order and fails
        // payment.
        tap(receipt, R.id.tv_pay);
        toast("支付失败");
        assertOrder("1000113200001234567", "中国石化加油卡100元", "100");
    }

    @Test
    public void petroChinaCardOfWrongLengthIsRefused() {
        ZGSYActivity screen = Robolectric.setupActivity(ZGSYActivity.class);
        // A 15-digit card is refused on the ZGSY screen before any receipt starts, with the error
        // set on the card field.
        type(screen, R.id.edit_jiayou_card, "900011320000123");
        type(screen, R.id.edit_jiayou_name, "张三");
        type(screen, R.id.edit_jiayou_phone, "13800138000");
        type(screen, R.id.edit_jiayou_money, "300");
        tap(screen, R.id.ll_chongzhi);
        assertEquals("请输入正确的加油卡号", ((EditText) screen.findViewById(R.id.edit_jiayou_card)).getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** the screen with the number typed, once the second's pause before its look-up has passed */
    private static <T extends Activity> T typeNumber(Class<T> type, String number) {
        T screen = Robolectric.setupActivity(type);
        type(screen, R.id.edit_phone, number);
        // Under Robolectric's paused looper, delayed main-thread work runs only when time is
        // advanced, so without this the look-up never fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    /**
     * Reads entry 0 of rechargeOrders, so each test must place exactly the order it checks first.
     * The amount is compared with toPlainString, so a stored 19.6 gives "19.6" and never "1.96E1",
     * while a stored 100.00 would give "100.00" and fail against "100".
     */
    private void assertOrder(String number, String subject, String amount) {
        JSONObject order = backend.store.list("rechargeOrders").getJSONObject(0);
        assertEquals(number, order.getString("number"));
        assertEquals(subject, order.getString("subject"));
        assertEquals(amount, order.getBigDecimal("amount").toPlainString());
        assertEquals("unpaid", order.getString("status"));
    }
}

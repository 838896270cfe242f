package com.zaltano.chcredit.Query;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Query.QueryOrderSureActivity;
import com.zaltano.chcredit.activity.Query.QueryPayPassActivity;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Paying a vending order with credit coins: the pay password, then the payment, which stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CoinPayTest {
    private QueryPayPassActivity keypad;

    /** The order scanned and shown, then 诚信币支付 tapped in its pay dialog: the keypad. */
    @Before
    public void keypadForTheOrder() {
        backend();
        login("13800138000", "123456");
        QueryOrderSureActivity order = ScanToPayTest.loadedOrderScreen();
        ScanToPayTest.payDialog(order).findViewById(R.id.ll_pay_chengxinbi).performClick();
        Intent next = shadowOf(order).getNextStartedActivity();
        keypad = Robolectric.buildActivity(QueryPayPassActivity.class, next).setup().get();
    }

    @Test
    public void rightPasswordLeavesTheOrderUnpaid() {
        enter("147258");
        toast("诚信币支付未完成，订单未支付");
        assertNull(shadowOf(keypad).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefused() {
        enter("111111");
        // the stand-in's answer to that password; the keypad shows no sign of it and pays nothing
        assertEquals("支付密码错误", JSON.parseObject(CiInfoHttpConnect.sendPublicPost(HttpParamss.getSuperpass(
                "http://203.0.113.1:38082/api/currencyPasswordVerifiers", "111111"))).getString("errorMsg"));
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(keypad).getNextStartedActivity());
    }

    /** Taps the digits on the keypad (keys 1-9, then a blank, 0 and 删除). */
    private void enter(String digits) {
        AdapterView<?> keys = (AdapterView<?>) keypad.findViewById(R.id.gv_keybord);
        for (char digit : digits.toCharArray()) {
            int position = digit == '0' ? 10 : digit - '1';
            keys.performItemClick(null, position, position);
        }
    }
}

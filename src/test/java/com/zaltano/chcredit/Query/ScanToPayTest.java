/*
 * Tests the scan-to-pay path for a vending order: the scanner turning a QR frame into the order
 * screen, the commodity button opening the scanner, the order screen's totals, and what each pay
 * choice in the pay dialog leaves behind. loadedOrderScreen and payDialog are package-visible and
 * CoinPayTest uses them too. Order screens are built from an intent carrying the scanned text, and
 * most checks wait on asynchronous loads through waitFor.
 */
package com.zaltano.chcredit.Query;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Commodity.CommodityMainActivty;
import com.zaltano.chcredit.activity.Query.QueryOrderSureActivity;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.zxing.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ScanToPayTest {
    /** a vending machine's order code, for the order the seed knows */
    private static final String CODE = "http://vendor.example/demo/zhengxin/login.html?orderNo=3126720190306172932"
            + "&devNo=b4dc209238f6114e&price=2.00&name=矿泉水&num=2";

    @Before
    public void logIn() {
        backend();
        login("13800138000", "123456");
    }

    @Test
    public void scannedOrderCodeOpensTheOrderScreen() throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Feeds a generated 320×240 preview frame straight to the decoder, so no camera is needed;
        // the capture screen is then expected to finish and start the order screen.
        capture.decodeFrame(frameHolding(CODE, 320, 240), 320, 240);
        waitFor(finishing(capture));
        assertEquals(CODE, next(capture, QueryOrderSureActivity.class).getStringExtra("codedContent"));
    }

    @Test
    public void commodityButtonOpensTheScanner() {
        CommodityMainActivty commodity = Robolectric.setupActivity(CommodityMainActivty.class);
        tap(commodity, R.id.ll_commodity);
        next(commodity, CaptureActivity.class);
    }

    @Test
    public void otherCodeIsNotAnOrder() throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        capture.decodeFrame(frameHolding("http://www.policy.example/pamphlet.html", 320, 240), 320, 240);
        // A code that is not an order URL only shows a toast and starts nothing.
        toast("不是售货机订单二维码");
        assertNull(shadowOf(capture).getNextStartedActivity());
    }

    @Test
    public void orderShowsAndAlipayLeavesItUnpaid() {
        QueryOrderSureActivity screen = loadedOrderScreen();
        assertEquals("矿泉水", text(screen.findViewById(R.id.tv_name)));
        assertEquals("￥4.0", text(screen.findViewById(R.id.tv_price)));
        assertEquals("x2", text(screen.findViewById(R.id.tv_num)));
        assertEquals("-￥0.8", text(screen.findViewById(R.id.tvFee)));
        // 3.2 is 4.0 minus the 0.8 fee, where 4.0 is the code's price 2.00 times its quantity 2.
        assertEquals("3.2", text(screen.findViewById(R.id.tv_total)));
        assertEquals(2f, ((RatingBar) screen.findViewById(R.id.sb_no_score)).getRating(), 0f);

        View dialog = payDialog(screen);
        assertEquals("￥3.2", text(dialog.findViewById(R.id.tv_pay_total)));
        dialog.findViewById(R.id.llAliPay).performClick();
        dialog.findViewById(R.id.rl_pay).performClick();
        // Paying through llAliPay closes the order screen with a failure toast, leaving the order
        // unpaid.
        waitFor(finishing(screen));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatPayGoesNowhereWithoutWeChat() {
        QueryOrderSureActivity screen = loadedOrderScreen();
        View dialog = payDialog(screen);
        // Paying with the dialog's own choice, without tapping llAliPay, keeps the order number on
        // the application and leaves both dialog and screen in place.
        dialog.findViewById(R.id.rl_pay).performClick();
        waitFor(progressClosed());
        assertEquals("3126720190306172932", MyApplication.getInstance().getOrderNo());
        assertTrue(dialog.isShown() && !screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void reopenedPayDialogPaysWithTheWeChatItShows() {
        QueryOrderSureActivity screen = loadedOrderScreen();
        View closed = payDialog(screen);
        closed.findViewById(R.id.llAliPay).performClick();
        closed.findViewById(R.id.img_exit).performClick();
        // A new dialog is opened after img_exit closed the first. Its pay button neither finishes
        // the screen nor starts anything, so the llAliPay choice made on the closed dialog did not
        // carry over.
        payDialog(screen).findViewById(R.id.rl_pay).performClick();
        waitFor(progressClosed());
        assertTrue(!screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void orderTheServerDoesNotKnowClosesTheScreen() {
        // Only the order number is changed, to one the backend does not know.
        QueryOrderSureActivity screen = orderScreen(CODE.replace("3126720190306172932", "3126720190306170000"));
        waitFor(finishing(screen));
        assertEquals("网络异常，获取数据失败", ShadowToast.getTextOfLatestToast());
        // The name field stays empty because no order data arrived before the screen closed.
        assertTrue(text(screen.findViewById(R.id.tv_name)).isEmpty());
    }

    private static QueryOrderSureActivity orderScreen(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryOrderSureActivity.class);
        // The scanned text goes in the codedContent extra, the same extra the scanner was checked
        // to send.
        intent.putExtra("codedContent", code);
        return Robolectric.buildActivity(QueryOrderSureActivity.class, intent).setup().get();
    }

    /** the order screen for the seeded order, once the order and the star level have come */
    static QueryOrderSureActivity loadedOrderScreen() {
        final QueryOrderSureActivity screen = orderScreen(CODE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A rating above zero marks that the star level has arrived, which these tests
                // treat as the order being loaded.
                return ((RatingBar) screen.findViewById(R.id.sb_no_score)).getRating() > 0;
            }
        });
        return screen;
    }

    /** Taps 立即支付: the pay dialog, a second later so that its pay button takes a tap. */
    static View payDialog(QueryOrderSureActivity screen) {
        tap(screen, R.id.rl_pay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The dialog is a popup window, read from the application's shadow as the latest one
        // shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** the progress dialog the pay request shows has closed */
    private static Callable<Boolean> progressClosed() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls whichever dialog was shown last, which here is the pay request's progress
                // dialog.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        };
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** a camera preview frame (NV21) showing the text as a QR code */
    private static byte[] frameHolding(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // NV21 holds a full-size luminance plane followed by interleaved chroma with a quarter of
        // the samples, so 320×240 needs 76,800 + 38,400 = 115,200 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so once the luminance is written the frame is a pure grey image.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark QR modules become luminance 0 and light ones 255, the strongest contrast
                // for the decoder; BitMatrix.get takes x first.
                frame[y * width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }
}

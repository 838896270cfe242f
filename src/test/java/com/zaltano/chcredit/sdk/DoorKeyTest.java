/*
 * Robolectric tests of KeyFetcherFragment through KeyExampleActivity. With a full intent, tapping
 * the room ends in the host's error toast, whose text carries a certificate validation exception,
 * and it leaves the key image and the progress bar invisible. With the screen destroyed, a key
 * delivered to the fragment's onSuccess must be dropped without any exception while the looper
 * idles.
 */
package com.zaltano.chcredit.sdk;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.sdk.domain.pojo.QRCode;
import com.zaltano.chcredit.sdk.util.JacksonMapperHolder;
import com.zaltano.chcredit.sdk.view.fragment.KeyFetcherFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DoorKeyTest {

    @Test
    public void fetchEndsAtThePinnedCertificateAndTheHostHearsOfItAsAnError() {
        backend();
        // the SDK through the example host: its request carries no data (the key it withholds)
        // and ends at the TLS handshake, where its pinned certificate refuses the stand-in's
        Intent intent = new Intent().putExtra("id", "10001").putExtra("token", "d00r10001")
                .putExtra("mobile", "13800138000").putExtra("communityNo", "C01").putExtra("buildNo", "1")
                .putExtra("floorNo", "2").putExtra("roomNo", "201").putExtra("startTime", "1700000000")
                .putExtra("endTime", "1900000000");
        KeyExampleActivity host = Robolectric.buildActivity(KeyExampleActivity.class, intent).setup().get();
        // The expected text is the host's onError prefix followed by the exception's toString, so
        // the fragment passes the exception text as the message.
        assertEquals("获取钥匙失败：java.security.cert.CertPathValidatorException: Trust anchor for certification path not found.",
                tapForToast(host, R.id.key_room));
        // INVISIBLE rather than GONE: both views keep their space after the failure.
        assertEquals(View.INVISIBLE, host.findViewById(R.id.key_drawable).getVisibility());
        assertEquals(View.INVISIBLE, host.findViewById(R.id.key_progress).getVisibility());
    }

    @Test
    public void aKeyThatArrivesAfterTheUserLeftIsDropped() throws Exception {
        backend();
        // Only id, token and communityNo are given, so the fragment receives null for the other
        // setters.
        Intent intent = new Intent().putExtra("id", "10001").putExtra("token", "d00r10001").putExtra("communityNo", "C01");
        ActivityController<KeyExampleActivity> screen = Robolectric.buildActivity(KeyExampleActivity.class, intent).setup();
        // Taken before the destroy, so the test can still call the fragment after its host is
        // gone.
        KeyFetcherFragment fragment = (KeyFetcherFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        // the user leaves the screen while the key is on its way; then the server's reply arrives
        screen.pause().stop().destroy();
        // The test calls onSuccess itself instead of waiting for a server, with a QRCode parsed by
        // the SDK's own Jackson mapper.
        fragment.onSuccess(JacksonMapperHolder.mapper().readValue(
                "{\"no\":\"K1\",\"data\":\"K1-201\",\"logo\":\"http://203.0.113.10:8080/logo.png\",\"commercial\":\"\"}", QRCode.class));
        // There is no assertion: the test passes if running the queued work after a late onSuccess
        // throws nothing.
        idle();
    }
}

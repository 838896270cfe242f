package com.zaltano.chcredit.sdk;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.zaltano.chcredit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("获取钥匙失败：java.security.cert.CertPathValidatorException: Trust anchor for certification path not found.",
                tapForToast(host, R.id.key_room));
        assertEquals(View.INVISIBLE, host.findViewById(R.id.key_drawable).getVisibility());
        assertEquals(View.INVISIBLE, host.findViewById(R.id.key_progress).getVisibility());
    }
}

package com.zaltano.chcredit.sdk;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.sdk.util.RSAUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

import backend.Backend;
import backend.HttpsProxy;

@RunWith(RobolectricTestRunner.class)
public class DoorKeyTest {
    private static final String ROOM = "sid=10001&token=d00r10001&mobile=13800138000&communityNo=C01&buildNo=1"
            + "&floorNo=2&roomNo=201&startTime=1700000000&endTime=1900000000";

    @Test
    public void fetchEndsAtThePinnedCertificateAndTheHostHearsOfItAsAnError() throws Exception {
        Backend backend = backend();
        // a client that trusts the stand-in: the key created for the room is the one fetched by room
        String no = post(backend, "create", ROOM).getJSONObject("data").getString("no");
        JSONObject key = post(backend, "getByRoom", ROOM);
        assertEquals(200, key.getIntValue("status"));
        assertEquals(no, key.getJSONObject("data").getString("no"));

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

    /** A form POST as the SDK sends it, with data under the stand-in's public key. */
    private static JSONObject post(Backend backend, String path, String fields) throws Exception {
        PublicKey key = backend.https.keyStore.getCertificate(HttpsProxy.ALIAS).getPublicKey();
        String data = Base64.encodeToString(RSAUtils.encryptData((fields + "&timestamp=" + System.currentTimeMillis() / 1000)
                .getBytes(StandardCharsets.UTF_8), key), Base64.DEFAULT);
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.doorlock.example:8058/Mobile/Qrcode/" + path).openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(("version=1.0&data=" + URLEncoder.encode(data, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStream in = connection.getInputStream();
        JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        in.close();
        return reply;
    }
}

/*
 * Example host activity for the door access SDK. It reads nine string extras, chains them into a
 * new KeyFetcherFragment's setters, gives the fragment a listener, and adds it to the window's
 * content view. The listener shows a toast on success. On error it shows a toast with a fixed
 * prefix and the message. Extras that are missing reach the setters as null.
 */
package com.zaltano.chcredit.sdk;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.zaltano.chcredit.sdk.view.fragment.KeyFetcherFragment;
import com.zaltano.chcredit.sdk.view.listener.KeyFetcherViewListener;

/**
 * 例子：一个使用门禁 SDK 的应用如何放入 KeyFetcherFragment。
 * 门禁服务商发给应用的 id、token，要开的房间和钥匙的有效期由 Intent 传入。
 */
public class KeyExampleActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each setter returns the fragment, which is what allows one chained expression.
        KeyFetcherFragment fragment = new KeyFetcherFragment()
                .setId(getIntent().getStringExtra("id"))
                .setToken(getIntent().getStringExtra("token"))
                .setMobile(getIntent().getStringExtra("mobile"))
                .setCommunityNo(getIntent().getStringExtra("communityNo"))
                .setBuildNo(getIntent().getStringExtra("buildNo"))
                .setFloorNo(getIntent().getStringExtra("floorNo"))
                .setRoomNo(getIntent().getStringExtra("roomNo"))
                .setStartTime(getIntent().getStringExtra("startTime"))
                .setEndTime(getIntent().getStringExtra("endTime"))
                .setListener(new KeyFetcherViewListener() {
                    @Override
                    public void onSuccess() {
                        // A fixed success prompt; the status of a success is not reported.
                        Toast.makeText(KeyExampleActivity.this, "请扫码开门", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String message, int status) {
                        // The status is not shown. DoorKeyTest matches this prefix plus the
                        // message exactly.
                        Toast.makeText(KeyExampleActivity.this, "获取钥匙失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                });
        // android.R.id.content is the window's own content frame, so the host needs no layout of
        // its own.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}

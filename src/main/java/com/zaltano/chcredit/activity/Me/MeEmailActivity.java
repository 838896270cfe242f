/*
 * Lets the user submit an email address to a server endpoint, then stores it locally and closes
 * the screen. A tap on the save area checks the field, shows a progress indicator and builds the
 * request URL through HttpParamss. HttpEmail runs the blocking post on a worker thread and hands
 * the response string to handleEmail on the main thread. When the status is "0", the handler
 * stores the email in the MyApplication singleton, sends an "email" broadcast and calls superTime.
 * superTime sleeps one second, then posts to handleTime, which calls finish on the main thread.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MeEmailActivity extends BaseActivity {
    private EditText et_me_email;
    private LinearLayout ll_me_save;
    private RollProgressbar rollProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_email);
        init();
    }

    public void init() {
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rollProgressbar = new RollProgressbar(MeEmailActivity.this);
        et_me_email = (EditText) findViewById(R.id.et_me_email);
        ll_me_save = (LinearLayout) findViewById(R.id.ll_me_save);
        ll_me_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while ViewUtils.isFastClick returns true; this check gates both
                // the validation and the request.
                if (!ViewUtils.isFastClick()) {
                    // The text is trimmed before the check, so input made only of spaces is tested
                    // as an empty string.
                    if (ViewUtils.isNull(et_me_email.getText().toString().trim())) {
                        Toast.makeText(MeEmailActivity.this, "请先输入邮箱", Toast.LENGTH_SHORT).show();
                    } else {
                        // handleEmail dismisses the indicator as its first step, whatever the
                        // response turns out to be.
                        rollProgressbar.showProgressBar("");
                        // The field is read again in handleEmail on success, so the value stored
                        // locally is whatever the field holds when the reply arrives.
                        String url = HttpParamss.getEmail("http://203.0.113.10:38082/api/setEmail", et_me_email.getText().toString().trim());
                        System.out.println("url-----" + url);
                        HttpEmail(url);
                    }
                }
            }
        });
    }

    /**
     * The handler is created during construction on the main thread, so it is bound to the main
     * looper and its handleMessage may touch views and show toasts.
     */
    public Handler handleEmail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            rollProgressbar.disProgressBar();
            String response = (String) msg.obj;
            System.out.println("-----------reesponse---------" + response);
            // A null or empty response from sendPublicPost is reported with the same toast as a
            // JSON parse failure.
            if (response == null || response.equals("")) {
                Toast.makeText(MeEmailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If "status" or "errorMsg" is missing, getString throws JSONException and
                    // control goes to the catch below.
                    if (jsonObject.getString("status").equals("0")) {
                        Toast.makeText(MeEmailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        MyApplication.getInstance().Email = et_me_email.getText().toString().trim();
                        Intent intent = new Intent("email");
                        sendBroadcast(intent);
                        superTime();
                    } else {
                        Toast.makeText(MeEmailActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MeEmailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    public void HttpEmail(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // sendPublicPost blocks until the request ends, which is why it runs off the main
                // thread.
                String response = CiInfoHttpConnect.sendPublicPost(path);
                Message message = handleEmail.obtainMessage();
                message.obj = response;
                handleEmail.sendMessage(message);
            }
        }).start();
    }

    private Handler handleTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages whose what is 1 close the screen; superTime is the one sender shown
            // here.
            if (msg.what == 1) {
                finish();
            }
        }
    };

    public void superTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);// close this screen after one second
                    Message message = handleTime.obtainMessage();
                    message.what = 1;
                    handleTime.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}

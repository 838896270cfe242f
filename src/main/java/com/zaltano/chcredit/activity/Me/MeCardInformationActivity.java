/*
 * Lets the user bind a bank card: it shows the card type passed in, requests an SMS verification
 * code for the entered phone number, and submits the card data with that code. Both requests go
 * through HTTPReplace, which posts on a background thread and delivers the reply string to a
 * Handler on the main thread. handleCode reports the SMS result, and handle closes the screen
 * after a successful binding.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class MeCardInformationActivity extends BaseActivity {
    /**
     * Card fields come from the starting intent's extras and are passed unchanged to the binding
     * request; only type is displayed.
     */
    private String cardname, type, name, cardno, code;
    private EditText et_card_type, et_card_phone, phone_code;
    private LinearLayout ll_regis_next;
    private TextView tv_card_code;
    private RollProgressbar rollProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_cardinformation);
        init();
    }

    public void init() {
        rollProgressbar = new RollProgressbar(this);
        et_card_type = (EditText) findViewById(R.id.et_card_type);
        et_card_phone = (EditText) findViewById(R.id.et_card_phone);
        phone_code = (EditText) findViewById(R.id.phone_code);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cardname = extras.getString("cardname");
            type = extras.getString("type");
            name = extras.getString("name");
            cardno = extras.getString("cardno");
            code = extras.getString("code");
            et_card_type.setText(type);
        }
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 验证码发到银行预留手机号
        tv_card_code = (TextView) findViewById(R.id.tv_card_code);
        tv_card_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // Phone number and token are URL-encoded so characters such as & or spaces
                    // cannot break the query string.
                    HTTPReplace("http://203.0.113.10:38082/api/getSMSVerification?mobile=" + Uri.encode(et_card_phone.getText().toString().trim())
                            + "&yzmlog=MeCardInformationActivity&token=" + Uri.encode(MyApplication.getInstance().token), handleCode);
                }
            }
        });
        ll_regis_next = (LinearLayout) findViewById(R.id.ll_regis_next);
        ll_regis_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // HttpParamss.getBankInfo builds the binding request from the endpoint, the
                    // extras, the typed phone number and the SMS code.
                    String benkInfo = HttpParamss.getBankInfo("http://203.0.113.10:38082/api/bindingCreditCardB", cardname, cardno, phone_code.getText().toString().trim(), type, et_card_phone.getText().toString().trim(), name, code);
                    HTTPReplace(benkInfo, handle);
                }
            }
        });
    }

    /**
     * Runs sendPublicPost off the main thread and sends its result, possibly null or empty, as
     * msg.obj to the given handler, whose handleMessage runs on the main thread where both
     * handlers were created.
     */
    private void HTTPReplace(final String url, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resquest = CiInfoHttpConnect.sendPublicPost(url);
                System.out.println("----------------load url--------");
                Message message = handler.obtainMessage();
                message.obj = resquest;
                handler.sendMessage(message);
            }
        }).start();
    }

    Handler handle = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            String str = (String) msg.obj;
            // A null or empty reply is treated as a network error.
            if (str != null && !str.equals("")) {
                try {
                    JSONObject j = new JSONObject(str);
                    // Status "0" means success: a broadcast with action "bank" is sent and the
                    // screen closes; any other status shows the server's errorMsg.
                    if (j.getString("status").equals("0")) {
                        Intent banl = new Intent("bank");
                        MeCardInformationActivity.this.sendBroadcast(banl);
                        finish();
                    } else {
                        Toast.makeText(MeCardInformationActivity.this, j.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing field also shows the network error toast.
                    e.printStackTrace();
                    Toast.makeText(MeCardInformationActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MeCardInformationActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    Handler handleCode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            if (str != null && !str.equals("")) {
                try {
                    JSONObject j = new JSONObject(str);
                    if (j.getString("status").equals("0")) {
                        // On success the data field is itself a JSON string, parsed a second time
                        // to read its msg.
                        Toast.makeText(MeCardInformationActivity.this, new JSONObject(j.getString("data")).getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MeCardInformationActivity.this, j.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(MeCardInformationActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Closes the activity about one second after the call, through handleTime on the main thread.
     */
    public void superTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    Message message = handleTime.obtainMessage();
                    message.what = 1;
                    handleTime.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private Handler handleTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                finish();
            }
        }
    };
}

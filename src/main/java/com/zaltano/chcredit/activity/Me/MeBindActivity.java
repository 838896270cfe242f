/*
 * Runs two authorization paths that meet in bind. For QQ, a tap starts Tencent login and
 * loginListener passes the returned openid and access_token to bind. For WeChat, a tap sets
 * isWXLogin and sends an auth request through LoginActivity.wxApi; once the screen resumes with
 * LoginActivity.wxCode set, HttpWX exchanges the code and handleWX passes the openid and token to
 * bind. bind stores the type and posts to the server on a worker thread, and handleBind updates
 * the matching label when the status is "0".
 */
package com.zaltano.chcredit.activity.Me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.login.LoginActivity;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ、微信账号绑定：用 QQ 或微信授权登录，把这个 QQ、微信绑定到当前登录的账号，以后可直接用它登录
 */
public class MeBindActivity extends BaseActivity implements View.OnClickListener {
    /** 正在绑定微信：微信授权的回复由 WXEntryActivity 交给 LoginActivity.wxCode */
    public static boolean isWXLogin;
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    private TextView tv_bind_qq, tv_bind_wx;
    private RollProgressbar rollProgressbar;
    private Tencent mTencent;
    /** 正在绑定的类型：qq 或 weChat */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_bind);
        init();
    }

    public void init() {
        rollProgressbar = new RollProgressbar(this);
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_bind_qq = (TextView) findViewById(R.id.tv_bind_qq);
        tv_bind_wx = (TextView) findViewById(R.id.tv_bind_wx);
        findViewById(R.id.ll_bind_qq).setOnClickListener(this);
        findViewById(R.id.ll_bind_wx).setOnClickListener(this);
        // Created in init, so init must run before any QQ tap reaches onClick.
        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
    }

    @Override
    public void onClick(View view) {
        // A true result from ViewUtils.isFastClick ends handling here, so neither authorization
        // request is sent for this tap.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_bind_qq:
                mTencent.login(this, "all", loginListener);
                break;
            case R.id.ll_bind_wx:
                // Set before the request so that onResume, on return, treats LoginActivity.wxCode
                // as meant for binding on this screen.
                isWXLogin = true;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "chcredit_bind";
                // wxApi is a static on LoginActivity and has to be set up already, because this
                // screen does not create it.
                LoginActivity.wxApi.sendReq(req);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 微信授权回来：用 code 换 access_token 和 openid
        if (isWXLogin && LoginActivity.wxCode != null) {
            // Both the flag and the shared code are cleared before the request, so a later resume
            // cannot send the same code again.
            isWXLogin = false;
            String code = LoginActivity.wxCode;
            LoginActivity.wxCode = null;
            rollProgressbar.showProgressBar("");
            // The reply is parsed in handleWX, and the progress bar shown just above is dismissed
            // there.
            HttpWX("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + MyApplication.WX_APP_ID
                    + "&secret=" + WX_APP_SECRET + "&code=" + code + "&grant_type=authorization_code");
        }
    }

    /** QQ 授权的回复 */
    private final IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            try {
                // The SDK response is cast to JSONObject; a missing openid or access_token throws
                // JSONException and shows the QQ failure toast.
                JSONObject jsonObject = (JSONObject) response;
                bind(jsonObject.getString("openid"), jsonObject.getString("access_token"), "qq");
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(MeBindActivity.this, "QQ授权失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(MeBindActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(MeBindActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    /** 把授权来的 QQ、微信绑定到当前账号（带着登录的 token） */
    private void bind(String openId, String accessToken, String type) {
        // Stored in a field because handleBind runs later and needs it to choose which label to
        // update.
        this.type = type;
        rollProgressbar.showProgressBar("");
        // Only openId, accessToken and type differ between the QQ and WeChat paths; the other
        // arguments are passed as empty strings.
        Http(HttpParamss.getLoadQQParams("http://203.0.113.10:38082/api/registerBind", "", "", "", "",
                openId, accessToken, type));
    }

    /**
     * Sends the request on a new thread and posts the raw reply to handleBind, which runs on the
     * main thread where the handler was created.
     */
    public void Http(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resquest = CiInfoHttpConnect.sendPublic(MeBindActivity.this, url);
                Message message = handleBind.obtainMessage();
                message.obj = resquest;
                handleBind.sendMessage(message);
            }
        }).start();
    }

    /**
     * Same pattern as Http, but uses sendPublicFirst and posts the reply to handleWX.
     */
    public void HttpWX(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resquest = CiInfoHttpConnect.sendPublicFirst(MeBindActivity.this, url);
                Message message = handleWX.obtainMessage();
                message.obj = resquest;
                handleWX.sendMessage(message);
            }
        }).start();
    }

    // 绑定的回复
    Handler handleBind = new Handler() {
        // Replies to the bind request from both paths.
        @Override
        public void handleMessage(Message msg) {
            // Dismisses the bar shown by bind first, on every outcome.
            rollProgressbar.disProgressBar();
            String response = (String) msg.obj;
            // A null or empty reply both count as a failed request and show the network error
            // toast.
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status "0" is success; any other status shows the server's errorMsg, and a
                    // missing status key lands in the JSONException branch.
                    if (jsonObject.getString("status").equals("0")) {
                        // type is either "qq" or "weChat" as set by bind, so anything other than
                        // "qq" updates the WeChat label.
                        if (type.equals("qq")) {
                            tv_bind_qq.setText("QQ已绑定");
                        } else {
                            tv_bind_wx.setText("微信已绑定");
                        }
                        Toast.makeText(MeBindActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MeBindActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MeBindActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MeBindActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 微信：code 换来的 access_token 和 openid
    Handler handleWX = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismisses the bar shown in onResume; bind shows it again for the second request.
            rollProgressbar.disProgressBar();
            String response = (String) msg.obj;
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply with openid is a success; otherwise its errmsg field is shown.
                    if (jsonObject.has("openid")) {
                        // Chains straight into the bind request, so a WeChat bind makes two
                        // network calls in a row.
                        bind(jsonObject.getString("openid"), jsonObject.getString("access_token"), "weChat");
                    } else {
                        Toast.makeText(MeBindActivity.this, jsonObject.getString("errmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MeBindActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MeBindActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
}

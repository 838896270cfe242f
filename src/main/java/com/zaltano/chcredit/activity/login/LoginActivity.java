/*
 * Signs the user in by phone and password, QQ, WeChat or face detection. Password login posts to
 * the login endpoint; the other three paths each reach loadBind with an openId and token, whose
 * registerBind reply either logs in or, on status 2, opens the binding screen. WeChat takes two
 * steps: the auth request yields a code in the static wxCode, onResume trades it for openid and
 * access_token, and handleWX passes them on. Each success goes through loadSucceed, which stores
 * the reply with saveLogin and opens MainActivity; a "loginout" broadcast also closes this screen.
 */
package com.zaltano.chcredit.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetia.facesdk.activity.Aty_FaceDetect;
import com.fendetia.facesdk.common.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zaltano.chcredit.MainActivity;
import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.MySplashActivity;
import com.zaltano.chcredit.bean.LoginBasicInfoDto;
import com.zaltano.chcredit.bean.LoginCreditInfoDto;
import com.zaltano.chcredit.bean.LoginDto;
import com.zaltano.chcredit.bean.LoginVersionInfoDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.DialogUtilsss;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.SPUtil;
import com.zaltano.chcredit.utils.SPUtils;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面：手机号和密码登录，QQ、微信和刷脸登录（未绑定账号的去绑定）；
 * 由此去注册、找回密码和选择城市
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /** 微信接口，WXEntryActivity 用它读微信的回复 */
    public static IWXAPI wxApi = MyApplication.getInstance().getWxapi();
    /** 正在用微信登录 */
    public static boolean isWXLogin;
    /** 微信授权登录后 WXEntryActivity 交来的 code */
    public static String wxCode;
    /**
     * Identifies the app to the QQ SDK in Tencent.createInstance.
     */
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Sent with the WeChat code in onResume to exchange it for openid and access_token.
     */
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    /**
     * Request code for the face-detection screen; its success reply comes back with result code
     * 109.
     */
    private static final int FACE_LOGIN = 1001;
    /**
     * Request code for the city picker; its reply carries the chosen name under "location".
     */
    private static final int CITY_CHOSE = 100;

    private EditText et_login_phone;
    private EditText et_login_password;
    private TextView tv_login_location;
    private RollProgressbar rollProgressbar;
    /**
     * Assigned in onResume, so the empty-field dialog in onClick finds it set.
     */
    private DialogUtilsss dialog;
    private Tencent mTencent;
    /**
     * Registered in init and unregistered in onDestroy; the two calls must stay paired across the
     * activity's life.
     */
    private SignRecive signReceive;
    /** 第三方登录的 openId 和 access_token，未绑定时交给绑定页 */
    private String openId, access_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        init();
    }

    public void init() {
        // Runs first so the "loginout" receiver is in place for the whole life of the screen.
        regisReceive();
        rollProgressbar = new RollProgressbar(this);
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        tv_login_location = (TextView) findViewById(R.id.tv_login_location);
        SharedPreferences savaLocationService = getSharedPreferences("loservice", Context.MODE_PRIVATE);
        // The default "0" marks that no city is saved, in which case the layout's own text stays.
        String cityName = savaLocationService.getString("usename", "0");
        if (!cityName.equals("0")) {
            tv_login_location.setText(cityName);
        }
        // All seven rows share this activity's onClick, which tells them apart by view id.
        int[] ids = {R.id.ll_login, R.id.tv_login_regis, R.id.tv_login_findword, R.id.ll_login_location,
                R.id.ll_login_qq, R.id.ll_login_wx, R.id.ll_login_face};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // Made once per activity and reused by each QQ click.
        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
    }

    @Override
    public void onClick(View view) {
        // The fast-click check runs before the switch, so it throttles every row here, navigation
        // included.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // Read on every click; the password case and the face case both use it.
        String phoneText = et_login_phone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ll_login:
                String password = et_login_password.getText().toString().trim();
                if (phoneText.equals("") || password.equals("")) {
                    dialog.showOneButton("提示", "请输入手机号和密码", R.drawable.ic_launcher, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.diss();
                        }
                    });
                } else {
                    // handle hides this progress bar when the reply arrives, whatever it holds.
                    rollProgressbar.showProgressBar("");
                    Http(HttpParamss.getLoadParams("http://203.0.113.10:38082/api/login", phoneText, password, ""), handle);
                }
                break;
            case R.id.tv_login_regis:
                startActivity(new Intent(this, RegisActivity.class));
                break;
            case R.id.tv_login_findword:
                startActivity(new Intent(this, FindWordActivity.class));
                break;
            case R.id.ll_login_location:
                Intent intent = new Intent(this, CityChoseActivity.class);
                intent.putExtra("style", "loginActivity");
                // The picker gets "loginActivity" as its style extra; its reply is handled in
                // onActivityResult under CITY_CHOSE.
                startActivityForResult(intent, CITY_CHOSE);
                break;
            case R.id.ll_login_qq:
                // "all" asks the QQ SDK for every scope; the reply arrives in loginListener.
                mTencent.login(this, "all", loginListener);
                break;
            case R.id.ll_login_wx:
                // Set before the request so onResume can tell that a returned wxCode belongs to
                // this login.
                isWXLogin = true;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "chcredit_login";
                wxApi.sendReq(req);
                break;
            case R.id.ll_login_face:
                // An empty phone field is passed as null rather than "" to the face screen's
                // shared UserInfo.
                UserInfo.getInstance().mAppPhone = phoneText.isEmpty() ? null : phoneText;
                Intent face = new Intent(this, Aty_FaceDetect.class);
                face.putExtra("action", 1);
                startActivityForResult(face, FACE_LOGIN);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        dialog = new DialogUtilsss(this);
        // 微信授权回来：用 code 换 access_token 和 openid
        if (isWXLogin && wxCode != null) {
            isWXLogin = false;
            String code = wxCode;
            wxCode = null;
            rollProgressbar.showProgressBar("");
            // The code is used once: it was already cleared from wxCode above, and the reply goes
            // to handleWX.
            HttpWX("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + MyApplication.WX_APP_ID
                    + "&secret=" + WX_APP_SECRET + "&code=" + code + "&grant_type=authorization_code");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 109 counts as a successful face login; other results under FACE_LOGIN
        // are ignored.
        if (requestCode == FACE_LOGIN && resultCode == 109) {
            String openId = data.getStringExtra("open_id");
            String accessToken = data.getStringExtra("access_token");
            // loadtype records the method used: "0" password, "1" QQ, "2" WeChat, "face" face.
            MyApplication.getInstance().loadtype = "face";
            SPUtil.saveFaceAndPass(this, openId, accessToken);
            loadBind(openId, accessToken, "face");
        } else if (requestCode == CITY_CHOSE && data != null && data.getExtras() != null) {
            tv_login_location.setText(data.getExtras().getString("location"));
        }
    }

    /** QQ 登录的回复 */
    private final IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            try {
                // The SDK hands the reply as an Object; one without openid or access_token makes
                // getString throw, which shows the QQ failure toast.
                JSONObject jsonObject = (JSONObject) response;
                String openId = jsonObject.getString("openid");
                String accessToken = jsonObject.getString("access_token");
                MyApplication.getInstance().loadtype = "1";
                SPUtil.saveQQAndPass(LoginActivity.this, openId, accessToken);
                loadBind(openId, accessToken, "qq");
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(LoginActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(UiError e) {
            // The SDK's own error text is shown and nothing is sent to the server.
            Toast.makeText(LoginActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, "取消登录", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 第三方登录：已绑定账号的直接登录，未绑定的去绑定页
     */
    private void loadBind(String openId, String accessToken, String type) {
        // Kept in fields because handleBind needs them to open the binding screen when the status
        // is 2.
        this.openId = openId;
        this.access_token = accessToken;
        rollProgressbar.showProgressBar("");
        // Only openId, accessToken and type are filled; the four earlier arguments are empty, and
        // the type is "qq", "weChat" or "face".
        Http(HttpParamss.getLoadQQParams("http://203.0.113.10:38082/api/registerBind", "", "", "", "",
                openId, accessToken, type), handleBind);
    }

    /**
     * Runs the POST off the main thread and delivers the reply string as msg.obj to the given
     * handler.
     */
    public void Http(final String url, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resquest = CiInfoHttpConnect.sendPublicPost(url);
                Message message = handler.obtainMessage();
                message.obj = resquest;
                handler.sendMessage(message);
            }
        }).start();
    }

    public void HttpWX(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses sendPublicFirst with this activity as context, unlike the POST path, and
                // always replies to handleWX.
                String resquest = CiInfoHttpConnect.sendPublicFirst(LoginActivity.this, url);
                Message message = handleWX.obtainMessage();
                message.obj = resquest;
                handleWX.sendMessage(message);
            }
        }).start();
    }

    // 手机号密码登录
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The bar is hidden before any branch, so every outcome leaves the screen usable.
            rollProgressbar.disProgressBar();
            String response = (String) msg.obj;
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("0")) {
                        MyApplication.getInstance().loadtype = "0";
                        // Credentials are saved only after status "0", from the fields as they
                        // read now.
                        SPUtil.saveUNAndPass(LoginActivity.this, et_login_phone.getText().toString().trim(),
                                et_login_password.getText().toString().trim());
                        loadSucceed(response);
                    } else {
                        Toast.makeText(LoginActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 第三方登录：已绑定的登录，未绑定的去绑定
    Handler handleBind = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hides the bar that loadBind showed before any branch runs.
            rollProgressbar.disProgressBar();
            String response = (String) msg.obj;
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("0")) {
                        // Status "0" means the third-party account is already bound, so the reply
                        // is treated like a password login.
                        loadSucceed(response);
                    } else if (jsonObject.getString("status").equals("2")) {
                        // 2：尚未绑定账号
                        Intent intent = new Intent(LoginActivity.this, LoginBandMessageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("openId", openId);
                        bundle.putString("access_token", access_token);
                        intent.putExtras(bundle);
                        // This screen stays open underneath; the "loginout" broadcast closes it.
                        startActivity(intent);
                    } else {
                        Toast.makeText(LoginActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 微信：code 换来的 access_token 和 openid
    Handler handleWX = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            rollProgressbar.disProgressBar();
            String response = (String) msg.obj;
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A WeChat token reply carries openid on success and errmsg otherwise, so the
                    // presence of openid decides the branch.
                    if (jsonObject.has("openid")) {
                        String openId = jsonObject.getString("openid");
                        String accessToken = jsonObject.getString("access_token");
                        MyApplication.getInstance().loadtype = "2";
                        SPUtil.saveWXAndPass(LoginActivity.this, openId, accessToken);
                        // loadBind shows the progress bar again, which handleBind then hides.
                        loadBind(openId, accessToken, "weChat");
                    } else {
                        Toast.makeText(LoginActivity.this, jsonObject.getString("errmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 登录成功：保存登录信息，进入主页
     */
    private void loadSucceed(String response) {
        try {
            // saveLogin can throw while parsing; any exception keeps the user here with a toast
            // instead of opening MainActivity.
            LoginDto loginDto = saveLogin(response);
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("loginDto", loginDto);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing removes the login screen from the back stack, so back from MainActivity
            // does not return here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存登录回复（下次启动由 MySplashActivity 读取），并像启动页一样解析到 LoginDto 和 MyApplication
     */
    public static LoginDto saveLogin(String response) throws Exception {
        // The raw reply and the logged-in flag are written before parsing; MySplashActivity reads
        // the same stored reply on the next start.
        SPUtils.getInstance().putString(Constant.loginInfo, response);
        SPUtils.getInstance().putBoolean(Constant.ISLOGIN, true);
        // All three parts are attached before getJson, so it receives a LoginDto with each part
        // present.
        LoginDto loginDto = LoginDto.obtain();
        loginDto.setLoginBasicInfoDto(LoginBasicInfoDto.obtain());
        loginDto.setLoginCreditInfoDto(LoginCreditInfoDto.obtain());
        loginDto.setLoginVersionInfoDto(LoginVersionInfoDto.obtain());
        MySplashActivity.getJson(response, loginDto);
        return loginDto;
    }

    // 注册广播：绑定后登录成功（loginout）时关闭登录页
    public void regisReceive() {
        signReceive = new SignRecive();
        IntentFilter intent = new IntentFilter();
        intent.addAction("loginout");
        // Only senders holding the app's BROADCAST permission can deliver "loginout" to this
        // receiver.
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
    }

    class SignRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only "loginout", and this check repeats that rule before closing
            // the screen.
            if (intent.getAction().equals("loginout")) {
                LoginActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in init; without it the receiver would outlive the activity.
        unregisterReceiver(signReceive);
    }
}

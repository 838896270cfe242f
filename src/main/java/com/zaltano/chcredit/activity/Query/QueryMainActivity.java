/*
 * Drives the home tab. It reads the login data from the Intent extras, shows the score, level and
 * star image, attaches one click listener to every tile, and offers an upgrade when the server
 * version is newer than the installed one. A tile either opens a screen directly or first fetches
 * data on a worker thread. Each reply is posted to its own Handler on the main thread, which
 * parses it and opens the next screen with the parsed list in a Bundle. The progress bar and
 * dialogs attach to the host activity through host(). flag_Onclick is set before the password
 * check and read only when that reply arrives.
 */
package com.zaltano.chcredit.activity.Query;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.BankAttentOnlineActivity;
import com.zaltano.chcredit.activity.Bank.BankMainActivity;
import com.zaltano.chcredit.activity.Bank.BankServiceActivity;
import com.zaltano.chcredit.activity.Bank.BankWaterActivity;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.Commodity.CommodityMainActivty;
import com.zaltano.chcredit.activity.Me.MeBankCarActivity;
import com.zaltano.chcredit.activity.Me.MeMainActivity;
import com.zaltano.chcredit.activity.Me.MeMakeQueryActivity;
import com.zaltano.chcredit.activity.Me.MeMyInformationActivity;
import com.zaltano.chcredit.activity.Me.MeMyPostActivity;
import com.zaltano.chcredit.activity.Me.MeRecomdActivity;
import com.zaltano.chcredit.activity.Me.MeSureQueryPassActivity;
import com.zaltano.chcredit.activity.Me.QueryyouhuiActivity;
import com.zaltano.chcredit.bean.CreditChartsDto;
import com.zaltano.chcredit.bean.LoginBasicInfoDto;
import com.zaltano.chcredit.bean.LoginCreditInfoDto;
import com.zaltano.chcredit.bean.ProvideDto;
import com.zaltano.chcredit.bean.QueryCarMainDto;
import com.zaltano.chcredit.service.UpdateService;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.DialogUtilsss;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页（第一个标签）：诚信分数、等级和星级，新版本提示，
 * 以及消息、分数说明、信用走势、信用报告、扫一扫、扫码购物、违章查询、水电气缴费、生活缴费、政策法规，
 * 我的银行卡、我的信息、我的报告、推荐、优惠、诚信卡、在线申请诚信卡、便民服务、水费
 */
public class QueryMainActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_query_score, tv_query_level;
    private ImageView iv_query_stars, iv_query_unread;
    /**
     * init reads this without a null check, so the Intent must carry "creditInfoDto".
     */
    private LoginCreditInfoDto creditInfoDto;
    /** 登录时的姓名、身份证号，诚信卡首页要用 */
    private LoginBasicInfoDto basicInfoDto;
    /** 服务器上的最新版本号 */
    private int version;
    private RollProgressbar rollProgressbar;
    private DialogUtilsss dialog;
    /** 查询密码验证后去哪里：1 信用报告，2 扫一扫 */
    private int flag_Onclick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_main);
        init();
    }

    /** 标签页里的页面由 MainActivity 承载，对话框要开在它的窗口上 */
    private Activity host() {
        // getParent is null when this screen runs on its own, so it then falls back to itself.
        return getParent() == null ? this : getParent();
    }

    public void init() {
        rollProgressbar = new RollProgressbar(host());
        dialog = new DialogUtilsss(host());
        Bundle bundle = getIntent().getExtras();
        // When extras are absent every field keeps its default, but the score lines below still
        // read creditInfoDto.
        if (bundle != null) {
            creditInfoDto = (LoginCreditInfoDto) bundle.getSerializable("creditInfoDto");
            // Key_Down_Url is read later by upDate, and creditCardNumber by the card tile, both
            // through MyApplication.
            MyApplication.getInstance().Key_Down_Url = bundle.getString("Key_Down_Url");
            version = bundle.getInt("version");
            basicInfoDto = (LoginBasicInfoDto) bundle.getSerializable("basicInfoDto");
            MyApplication.getInstance().creditCardNumber = bundle.getString("creditCardNumber");
        }
        tv_query_score = (TextView) findViewById(R.id.tv_query_score);
        tv_query_level = (TextView) findViewById(R.id.tv_query_level);
        iv_query_stars = (ImageView) findViewById(R.id.iv_query_stars);
        iv_query_unread = (ImageView) findViewById(R.id.iv_query_unread);
        // The score is also published to MyApplication; the label shows it cast to int, e.g. 86.7
        // becomes 86.
        MyApplication.getInstance().score = creditInfoDto.getScore();
        tv_query_score.setText(String.valueOf((int) creditInfoDto.getScore()));
        tv_query_level.setText(creditInfoDto.getLevelDesc());
        String stars = creditInfoDto.getStars();
        // Stars "1" to "5" choose one of five images; any other value, null included, hides the
        // image.
        if ("1".equals(stars)) {
            iv_query_stars.setImageDrawable(getResources().getDrawable(R.drawable.one));
        } else if ("2".equals(stars)) {
            iv_query_stars.setImageDrawable(getResources().getDrawable(R.drawable.two));
        } else if ("3".equals(stars)) {
            iv_query_stars.setImageDrawable(getResources().getDrawable(R.drawable.three));
        } else if ("4".equals(stars)) {
            iv_query_stars.setImageDrawable(getResources().getDrawable(R.drawable.four));
        } else if ("5".equals(stars)) {
            iv_query_stars.setImageDrawable(getResources().getDrawable(R.drawable.five));
        } else {
            iv_query_stars.setVisibility(View.GONE);
        }

        // Every id here must exist in query_main, because findViewById returns null for a missing
        // id and the call below would throw. A new tile needs its id here and a case in onClick.
        int[] ids = {R.id.ll_query_message, R.id.ll_query_know, R.id.ll_query_analyse, R.id.ll_query_report,
                R.id.ll_query_scan, R.id.ll_query_commodity, R.id.ll_query_car, R.id.ll_query_utiltles,
                R.id.ll_query_newutils, R.id.ll_query_policy,
                R.id.ll_query_bankcard, R.id.ll_query_myinfo, R.id.ll_query_mypost, R.id.ll_query_recomd, R.id.ll_query_youhui,
                R.id.ll_query_bankmain, R.id.ll_query_online, R.id.ll_query_service, R.id.ll_query_water, R.id.ll_query_me};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        // 有新版本时提示升级
        if (version > MyApplication.getInstance().versionCode) {
            // Only a strictly greater server version shows the dialog, and only from init, not on
            // later resumes.
            uodataDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        dialog = new DialogUtilsss(host());
        // 未读消息的红点，消息页返回时更新 messageFlag
        iv_query_unread.setVisibility(MyApplication.getInstance().messageFlag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A true result from ViewUtils.isFastClick ignores the tap, so no tile is handled.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_query_message:
                startActivity(new Intent(this, QueryMessageActivity.class));
                break;
            case R.id.ll_query_know:
                startActivity(new Intent(this, QueryKnowScoreActivity.class));
                break;
            case R.id.ll_query_analyse:
                // This path shows the progress bar and handleAnalyse dismisses it; the report and
                // scan checks below show none.
                rollProgressbar.showProgressBar("");
                Http(HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getCreditCharts"), handleAnalyse);
                break;
            case R.id.ll_query_report:
                // Stored before the request because handles reads it only when the reply arrives;
                // report and scan share the same check and differ only in this value, 1 or 2.
                flag_Onclick = 1;
                Http(HttpParamss.getSuperParams("http://203.0.113.10:38082/api/queryPasswordVerifiers"), handles);
                break;
            case R.id.ll_query_scan:
                flag_Onclick = 2;
                Http(HttpParamss.getSuperParams("http://203.0.113.10:38082/api/queryPasswordVerifiers"), handles);
                break;
            case R.id.ll_query_commodity:
                startActivity(new Intent(this, CommodityMainActivty.class));
                break;
            case R.id.ll_query_car:
                rollProgressbar.showProgressBar("");
                // The reply goes to handle_car, which dismisses the bar shown above.
                httpcar("http://v.juhe.cn/wzcxy/citys?key=" + Constant.car_key);
                break;
            case R.id.ll_query_utiltles:
                rollProgressbar.showProgressBar("");
                // The province list comes from an external service through OkHttp; handleProvince
                // dismisses the bar on both success and failure.
                httpProvince();
                break;
            case R.id.ll_query_newutils:
                startActivity(new Intent(this, QueryNewUtilsActivity.class));
                break;
            case R.id.ll_query_policy:
                startActivity(new Intent(this, QueryPolicyWebView.class));
                break;
            case R.id.ll_query_bankcard:
                startActivity(new Intent(this, MeBankCarActivity.class));
                break;
            case R.id.ll_query_myinfo:
                startActivity(new Intent(this, MeMyInformationActivity.class));
                break;
            case R.id.ll_query_mypost:
                startActivity(new Intent(this, MeMyPostActivity.class));
                break;
            case R.id.ll_query_recomd:
                startActivity(new Intent(this, MeRecomdActivity.class));
                break;
            case R.id.ll_query_youhui:
                startActivity(new Intent(this, QueryyouhuiActivity.class));
                break;
            case R.id.ll_query_bankmain:
                // 诚信卡首页要姓名和当前绑定的诚信卡号
                Intent bankMain = new Intent(this, BankMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("basicInfoDto", basicInfoDto);
                // Reads the card number from MyApplication, where init stored it from the extras.
                bundle.putString("creditCardNumber", MyApplication.getInstance().creditCardNumber);
                bankMain.putExtras(bundle);
                startActivity(bankMain);
                break;
            case R.id.ll_query_online:
                startActivity(new Intent(this, BankAttentOnlineActivity.class));
                break;
            case R.id.ll_query_service:
                startActivity(new Intent(this, BankServiceActivity.class));
                break;
            case R.id.ll_query_water:
                startActivity(new Intent(this, BankWaterActivity.class));
                break;
            case R.id.ll_query_me:
                startActivity(new Intent(this, MeMainActivity.class));
                break;
        }
    }

    /**
     * 升级对话框
     */
    public void uodataDialog() {
        // The first listener starts the update service and then closes the dialog; the second only
        // closes it.
        dialog.show("提示", "发现新版本 现在升级？", R.drawable.ic_launcher, "现在", "稍后",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        upDate();
                        dialog.diss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.diss();
                    }
                });
    }

    /**
     * 启动下载新版本的服务
     */
    public void upDate() {
        // Passes on the download URL that init stored, which is null if the extra was absent.
        Intent intent_updata = new Intent(this, UpdateService.class);
        Bundle bundle_updata = new Bundle();
        bundle_updata.putString("Key_App_Name", "示例科技");
        bundle_updata.putString("Key_Down_Url", MyApplication.getInstance().Key_Down_Url);
        intent_updata.putExtras(bundle_updata);
        startService(intent_updata);
    }

    /**
     * 请求主服务器，回复交给 handler
     */
    public void Http(final String url, final Handler handler) {
        // Starts a new thread per call and posts the raw reply to the given handler, whose
        // handleMessage runs on the main thread; the handlers treat a null or empty reply as a
        // network error.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = CiInfoHttpConnect.sendPublicPost(url);
                Message message = handler.obtainMessage();
                message.obj = response;
                handler.sendMessage(message);
            }
        }).start();
    }

    // 信用走势：每月分数
    Handler handleAnalyse = new Handler() {
        // Expects status, plus data holding year and creditCharts entries with monthX, scoreY and
        // differenceValue. On status "0" it builds one CreditChartsDto per entry and opens
        // QueryAnalyseActivity with the year and the list.
        public void handleMessage(Message msg) {
            rollProgressbar.disProgressBar();
            String response = (String) msg.obj;
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("0")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        ArrayList<CreditChartsDto> listCreditChartsDto = new ArrayList<CreditChartsDto>();
                        JSONArray jsonArray = data.getJSONArray("creditCharts");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            CreditChartsDto creditChartsDto = CreditChartsDto.obtain();
                            creditChartsDto.setMonthX(obj.getString("monthX"));
                            // getInt cuts a fractional score, e.g. 85.5 becomes 85.
                            creditChartsDto.setScoreY(obj.getInt("scoreY"));
                            creditChartsDto.setDifferenceValue(obj.getString("differenceValue"));
                            listCreditChartsDto.add(creditChartsDto);
                        }
                        Intent intent = new Intent(QueryMainActivity.this, QueryAnalyseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("year", data.getString("year"));
                        // The list travels in the Bundle as a Serializable, so CreditChartsDto
                        // must be serializable too or starting the screen fails.
                        bundle.putSerializable("listCreditChartsDto", listCreditChartsDto);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(QueryMainActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(QueryMainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(QueryMainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 查询密码：-22 未设置，先去设置；-4 已设置，去输入
    Handler handles = new Handler() {
        // No progress bar is shown for this request, so none is dismissed here.
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than "-22" or "-4" shows errorMsg; "-4" forwards
                    // flag_Onclick as an extra to MeSureQueryPassActivity.
                    if (jsonObject.getString("status").equals("-22")) {
                        startActivity(new Intent(QueryMainActivity.this, MeMakeQueryActivity.class));
                        // The server's message is shown while the setup screen opens.
                        Toast.makeText(QueryMainActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.getString("status").equals("-4")) {
                        Intent intent = new Intent(QueryMainActivity.this, MeSureQueryPassActivity.class);
                        intent.putExtra("flag_Onclick", flag_Onclick);
                        startActivity(intent);
                    } else {
                        Toast.makeText(QueryMainActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(QueryMainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(QueryMainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 违章查询：可查询的城市
    public void httpcar(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsondata = CiInfoHttpConnect.sendPublicFirst(QueryMainActivity.this, path);
                Message msg = handle_car.obtainMessage();
                msg.obj = jsondata;
                handle_car.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Any non-empty reply goes to BankServiceActivity.getJsonCar to fill the list; no status is
     * checked here, so QueryCarActivity opens with whatever that method added, possibly nothing.
     */
    Handler handle_car = new Handler() {
        public void handleMessage(Message msg) {
            rollProgressbar.disProgressBar();
            String ret = (String) msg.obj;
            if (ret != null && !ret.equals("")) {
                ArrayList<QueryCarMainDto> listQueryCarMainDto = new ArrayList<QueryCarMainDto>();
                BankServiceActivity.getJsonCar(ret, listQueryCarMainDto);
                Intent intent = new Intent(QueryMainActivity.this, QueryCarActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("listQueryCarMainDto", listQueryCarMainDto);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Toast.makeText(QueryMainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 水电气缴费：缴费省份
    public void httpProvince() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new OkHttpClient per request; enqueue runs the call on OkHttp's own threads,
                // so the wrapping thread ends once the call is queued.
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://p.apix.cn/apixlife/pay/utility/query_province")
                        .get()
                        .addHeader("accept", "application/json")
                        .addHeader("content-type", "application/json")
                        .addHeader("apix-key", "YOUR_APIX_KEY")
                        .build();
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onResponse(Call arg0, Response response) throws IOException {
                        Message message = handleProvince.obtainMessage();
                        // Reads the whole body as a String on the OkHttp thread; an HTTP error
                        // status still arrives here, and its body is parsed like any other reply.
                        message.obj = response.body().string();
                        handleProvince.sendMessage(message);
                    }

                    @Override
                    public void onFailure(Call arg0, IOException arg1) {
                        Message message = handleProvince.obtainMessage();
                        // A null obj is how handleProvince recognises a failed call.
                        message.obj = null;
                        handleProvince.sendMessage(message);
                    }
                });
            }
        }).start();
    }

    Handler handleProvince = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            rollProgressbar.disProgressBar();
            String response = (String) msg.obj;
            // Only null takes this early exit; an empty or non-JSON body fails parsing below and
            // shows the same toast.
            if (response == null) {
                Toast.makeText(QueryMainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<ProvideDto> listProvideDto = new ArrayList<ProvideDto>();
            try {
                // Expects a Data object holding a Province array whose entries carry ProvinceId
                // and ProvinceName, with these exact keys.
                JSONArray jsonArray = new JSONObject(response).getJSONObject("Data").getJSONArray("Province");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    ProvideDto provideDto = ProvideDto.obtain();
                    provideDto.setProvinceId(obj.getString("ProvinceId"));
                    provideDto.setProvinceName(obj.getString("ProvinceName"));
                    listProvideDto.add(provideDto);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(QueryMainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                // Returns before starting the next screen, so a partly parsed list is never passed
                // on.
                return;
            }
            Intent intent = new Intent(QueryMainActivity.this, QueryUtiltlesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("listProvideDto", listProvideDto);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
}

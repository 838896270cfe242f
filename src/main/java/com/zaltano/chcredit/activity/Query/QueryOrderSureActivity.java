/*
 * Shows a scanned vending order, loaded from the server by order number, and lets the user pay for
 * it by WeChat, by Alipay or with a payment password. onCreate reads the order number, then
 * getOrdernoInfo loads the order. On success its callback fills the views, saves the order in the
 * "paymsg" preferences and then asks for the user's star level. Tapping the pay row opens a popup
 * whose pay button requests WeChat or Alipay prepay data for the same order; the Alipay result
 * returns through mHandler. The password option opens QueryPayPassActivity, which reads the order
 * back from "paymsg", so that save has to happen first.
 */
package com.zaltano.chcredit.activity.Query;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.zaltano.chcredit.ActivityStackManager;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.pay.PayResult;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.login.LoginActivity;
import com.zaltano.chcredit.bean.OrderInfoBean;
import com.zaltano.chcredit.bean.QueryOrderDto;
import com.zaltano.chcredit.bean.XingJiInfoBean;
import com.zaltano.chcredit.utils.AutoUtils;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.SPUtils;
import com.zaltano.chcredit.utils.ToastUtil;
import com.zaltano.chcredit.utils.UrlUtil;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.view.StartBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

/**
 * 描述：查询订单确认界面
 */
public class QueryOrderSureActivity extends BaseActivity {
    private TextView tv_name, tv_price, tv_num, tv_devno, tv_total, tvFee, tv_orderno;
    private StartBar sb_no_score;
    private Float total;
    private RollProgressbar rollProgressbar;//滚动条
    /**
     * Amount actually charged, copied from the order response; it stays 0.0 until that response
     * arrives, and the pay popup shows whatever value it holds when opened.
     */
    private double realityFee;//实付金额
    private ArrayList<QueryOrderDto> listQueryOrderDto = new ArrayList<>();
    /**
     * Set by the popup's two payment rows together with isWeiChat: 1 goes with isWeiChat true and
     * 2 with false.
     */
    private int type = 1;//1、微信支付;2、支付宝支付
    /**
     * Decides which prepay request the popup's pay button sends: WeChat when true, Alipay when
     * false.
     */
    private boolean isWeiChat = true;
    private String codedContent = "http://vendor.example/demo/zhengxin/login.html?orderNo=3126720190306172932&devNo=b4dc209238f6114e&price=0.05&name=5分钱&num=1&reqParams=h6m5a3e/di2ec/+Euj5wK6DYSbAaab7KQWkCTDCCeRHiPmrzTEofbC5/Y2AlBgFZ2optY9OIMDjS+ZgeCh2qorVVRqcfwVN9a7zXJRmx9G+ZHeOV5gEpFQ==";
    /**
     * Starts empty; getXingJiInfo, getOrdernoInfo and getAliOrderInfo check isEmpty, so an empty
     * value skips their requests.
     */
    private String orderno = "";

    /**
     * Points at the live instance from onCreate until that same instance is destroyed.
     */
    private static QueryOrderSureActivity queryOrderSureActivity;

    /**
     * Returns null before any instance is created or after the last one is destroyed.
     */
    public static QueryOrderSureActivity getActivity() {
        return queryOrderSureActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryOrderSureActivity = this;
        setContentView(R.layout.activity_query_order_sure2);
        Intent intent=getIntent();
        tv_devno = findViewById(R.id.tv_devno);
        tv_orderno = findViewById(R.id.tv_orderno);
        tv_name = findViewById(R.id.tv_name);
        tv_price = findViewById(R.id.tv_price);
        tv_num = findViewById(R.id.tv_num);
        tv_total = findViewById(R.id.tv_total);
        tvFee = findViewById(R.id.tvFee);
        AutoUtils.setSize(this, false, 720, 1280);
        AutoUtils.auto(this);
        sb_no_score = findViewById(R.id.sb_no_score);
        // One progress bar is shared by every request on this screen, and each callback is
        // responsible for dismissing it.
        rollProgressbar = new RollProgressbar(this);
        // Takes the orderNo query parameter out of the scanned text passed in the "codedContent"
        // extra.
        orderno=UrlUtil.getValueByName(intent.getStringExtra("codedContent"),"orderNo");

        Log.e("oncreate","orderno ="+orderno);
        // Only the order request starts here; the star-level request is chained from its success
        // callback.
        getOrdernoInfo();
        //初始化
        initPay();
        initQuit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance's reference when an older one is destroyed after it.
        if (queryOrderSureActivity == this) {
            queryOrderSureActivity = null;
        }
    }

    /**
     * 获取用户星级
     */
    private void getXingJiInfo() {
        // Sends only the token, but runs only when an order number is present; it is called after
        // the order loads, and its callback closes the progress bar that getOrdernoInfo opened.
        if((!orderno.isEmpty())){
            OkHttpUtils
                    .get()
                    .url("http://203.0.113.1:38082/api/getUserCxStartLevel")
                    .addParams("token", MyApplication.getInstance().token)
                    .build()
                    .execute(new GetXingjiInfoCallback());
        }
    }
    /**
     * 获取订单信息
     */
    private void getOrdernoInfo() {
        // With no order number, no request is sent and no spinner is shown, so the views keep
        // their layout defaults.
        if((!orderno.isEmpty())){
            rollProgressbar.showProgressBar("");
            OkHttpUtils
                    .get()
                    .url("http://203.0.113.1:38082/api/getVendingOrderInfo")
                    .addParams("orderNo",orderno)
                    .addParams("token", MyApplication.getInstance().token)
                    .build()
                    .execute(new GetOrderInfoCallback());
        }
    }

    private void initPay() {
        RelativeLayout rl_pay = findViewById(R.id.rl_pay);
        // Each tap builds and shows a new popup.
        rl_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            //弹出支付框
            public void onClick(View v) {
                dialogPay();
            }
        });
    }

    /**
     * 支付对话框
     */
    public void dialogPay() {
        // The layout is inflated again on every call, so each popup has its own buttons and
        // listeners.
        View aboutView = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        isWeiChat = true; // each dialog opens with WeChat picked, as its layout shows
        ImageView img_exit = aboutView.findViewById(R.id.img_exit);
        TextView tv_pay_total = aboutView.findViewById(R.id.tv_pay_total);
        Button chengxin = aboutView.findViewById(R.id.btChengxin);
        Button btWeiChat = aboutView.findViewById(R.id.btWeiChat);
        Button btALi = aboutView.findViewById(R.id.btALi);
        RelativeLayout rl_pay = aboutView.findViewById(R.id.rl_pay);
        LinearLayout layout = aboutView.findViewById(R.id.ll_pay_chengxinbi);
        LinearLayout llWeiChat = aboutView.findViewById(R.id.llWeiChat);
        LinearLayout llAliPay = aboutView.findViewById(R.id.llAliPay);
        // Swaps the two check images so the WeChat row shows as selected.
        llWeiChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                // 选中微信支付
                btWeiChat.setBackgroundResource(R.drawable.xuanzhong);
                btALi.setBackgroundResource(R.drawable.weixuanzhong);
                isWeiChat = true;
            }
        });
        llAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                // 选中支付宝支付
                btWeiChat.setBackgroundResource(R.drawable.weixuanzhong);
                btALi.setBackgroundResource(R.drawable.xuanzhong);
                isWeiChat = false;
            }
        });
        // The next screen gets no extras and reads the order from the "paymsg" preferences, which
        // GetOrderInfoCallback writes on success.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 诚信币支付：输入支付密码，订单信息在 paymsg 里
                startActivity(new Intent(QueryOrderSureActivity.this, QueryPayPassActivity.class));
            }
        });
        //支付金额
        tv_pay_total.setText("￥" + realityFee);
        // The popup fills the screen and takes focus; a non-null background together with
        // setOutsideTouchable(true) lets outside touches and the back key dismiss it.
        PopupWindow popupWindow = new PopupWindow(aboutView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(aboutView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        //关闭弹窗
        img_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // This rl_pay is the popup's own pay row, found in aboutView, and is separate from the
        // activity's row of the same id.
        rl_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clicks that ViewUtils.isFastClick reports as too fast are ignored; the popup
                // stays open while the payment starts.
                if (!ViewUtils.isFastClick()) {
                    if (isWeiChat) {
                        getWeiChatOrderInfo();
                    } else {
                        getAliOrderInfo();
                    }
                }
            }
        });
    }

    /**
     * 获取支付宝订单信息
     */
    private void getAliOrderInfo() {
        // An empty order number shows a toast and closes the screen instead of sending the
        // request.
        if(!orderno.isEmpty()){
            rollProgressbar.showProgressBar("");
            OkHttpUtils
                    .post()
                    .url("http://203.0.113.1:38082/api/find-by-orderNo")
                    .addParams("orderNo",orderno)
                    .addParams("token", MyApplication.getInstance().token)
                    .build()
                    .execute(new GetAliOrderInfoCallback());
        }else{
            ToastUtil.showShort(this,"订单号为空，请重新扫码");
            finish();
        }
    }

    private void getWeiChatOrderInfo() {
        rollProgressbar.showProgressBar("");
       // Stores the order number on the application object before the WeChat prepay request is
       // sent.
       MyApplication.getInstance().setWeiChatOrderNo(orderno);
        OkHttpUtils
                .post()
                .url("http://203.0.113.1:38082/api/wxAppPay")
                .addParams("orderNo", orderno)
                .addParams("token", MyApplication.getInstance().token)
                .build()
                .execute(new GetWeiChatOrderInfoCallback());
    }

    /**
     * 在子线程中发送请求，结果交给 handles
     *
     * @param url
     */
    private void HTTPReplace(final String url) {
        // Runs the blocking post on a new thread and hands the response string to handles, which
        // runs on the thread that created it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resquest = CiInfoHttpConnect.sendPublicPost(url);
                System.out.println("----------requeest-" + resquest);
                Message message = handles.obtainMessage();
                //将返回的数据字符串对象传到message对象中
                message.obj = resquest;
                handles.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created without a Looper, so it is bound to the looper of the thread that builds the
     * activity.
     */
    Handler handles = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(QueryOrderSureActivity.this, "支付成功,正在出货....", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(QueryOrderSureActivity.this, PaySuccedActivity.class);
                        startActivity(intent);
                        // The screen closes after both success and failure; success first opens
                        // PaySuccedActivity.
                        finish();
                    } else {
                        Toast.makeText(QueryOrderSureActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 退出
     */
    private void initQuit() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts the order number and token; GetAliPayChuHuoCallback opens the success screen when code
     * is 0 and otherwise shows the server message.
     */
    private void getAliPayChuHuo() {
        OkHttpUtils
                .post()
                .url("http://203.0.113.1:38082/api/credit-medhot")
                .addParams("orderNo", orderno)
                .addParams("token", MyApplication.getInstance().token)
                .build()
                .execute(new GetAliPayChuHuoCallback());
    }

    private class GetXingjiInfoCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            rollProgressbar.disProgressBar();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", response);
            XingJiInfoBean xingJiInfoBean = JSON.parseObject(response, XingJiInfoBean.class);
            // The status field is 0 on success; any other value only shows a toast.
            if (xingJiInfoBean.getStatus() == 0) {
                int startScore = xingJiInfoBean.getData().getStartScore();
                int endScore = xingJiInfoBean.getData().getEndScore();
                // Maps the score range to 1–5 stars. For example, start 125 and end 130 gives 2
                // stars, and start 160 gives 5. Start 115 with end 125 matches no branch, so
                // setCore is not called.
                if (startScore >= 111 && endScore <= 121) {
                    sb_no_score.setCore(1);
                } else if (startScore > 121 && endScore <= 131) {
                    sb_no_score.setCore(2);
                } else if (startScore > 131 && endScore <= 141) {
                    sb_no_score.setCore(3);
                } else if (startScore > 141 && endScore <= 151) {
                    sb_no_score.setCore(4);
                } else if (startScore > 151) {
                    sb_no_score.setCore(5);
                }
            } else {
                Toast.makeText(QueryOrderSureActivity.this, "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
            }
            // Closes, on both branches, the progress bar that getOrdernoInfo opened.
            rollProgressbar.disProgressBar();
        }
    }

    private class GetOrderInfoCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", "Exception =" + e.toString());
            rollProgressbar.disProgressBar();
            Toast.makeText(QueryOrderSureActivity.this, "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse====", response);
            // The status is read from the raw JSON before any bean is bound, so the -3 and failure
            // branches do not depend on the data shape.
            int status = JSON.parseObject(response).getIntValue("status");
            if (status == 0) {
                OrderInfoBean orderInfoBean = JSON.parseObject(response, OrderInfoBean.class);
                int num = orderInfoBean.getData().getNum();
                tv_num.setText("x" + num);
                tv_name.setText(orderInfoBean.getData().getGoodsName());
                tv_devno.setText(orderInfoBean.getData().getDevNo());
                tv_orderno.setText(orderno);
                // The discount shown is discountFee plus promotionFee; for example, 1.0 and 0.5
                // display as "-￥1.5".
                double d = orderInfoBean.getData().getDiscountFee() + orderInfoBean.getData().getPromotionFee();
                tvFee.setText("-￥" + d);
                tv_price.setText("￥" + orderInfoBean.getData().getTotalFee());
                realityFee=orderInfoBean.getData().getRealityFee();
                tv_total.setText("" + realityFee);
                // commit writes synchronously under the keys QueryPayPassActivity reads back;
                // "price" holds realityFee as a string.
                getSharedPreferences("paymsg", MODE_PRIVATE).edit().putString("orderNo", orderno)
                        .putString("devNo", orderInfoBean.getData().getDevNo()).putString("price", "" + realityFee)
                        .putString("productName", orderInfoBean.getData().getGoodsName()).putString("num", "" + num).commit();
                // The progress bar is left showing here; GetXingjiInfoCallback dismisses it.
                getXingJiInfo();
            } else if (status == -3) {
                rollProgressbar.disProgressBar();
                // An expired token clears the saved login flag and info, opens the login screen,
                // and finishes the activities held by ActivityStackManager.
                Toast.makeText(QueryOrderSureActivity.this, "token无效,请重新登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(QueryOrderSureActivity.this, LoginActivity.class));
                SPUtils.getInstance().putBoolean(Constant.ISLOGIN, false);
                SPUtils.getInstance().putString(Constant.loginInfo, "");
                ActivityStackManager.getManager().finishAllActivity();
            } else {
                Toast.makeText(QueryOrderSureActivity.this, "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private class GetAliOrderInfoCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", "onError----");
            rollProgressbar.disProgressBar();
            finish();
        }
        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse--------", response);
            JSONObject object = JSON.parseObject(response);
            // This endpoint reports its result in "code", not "status". A prepay is started only
            // when code is 1000 and pre_pay_order_status is "success".
            JSONObject data = object.getJSONObject("data");
            int code = object.getIntValue("code");
            if (code == 1000) {
                if (data.getString("pre_pay_order_status").equals("success")) {
                    final String orderInfo = data.getString("orderPayInfo");
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(QueryOrderSureActivity.this);
                            // payV2 blocks until the Alipay flow ends, and its result map is
                            // forwarded to mHandler.
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    Toast.makeText(QueryOrderSureActivity.this, "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
                }
            } else if (code == -1) {
                String msg = object.getString("msg");
                Toast.makeText(QueryOrderSureActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                finish();
            }
            // Dismissed once the pay thread starts, not when the payment finishes.
            rollProgressbar.disProgressBar();
        }
    }

    private class GetAliPayChuHuoCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
            rollProgressbar.disProgressBar();
            Toast.makeText(QueryOrderSureActivity.this, "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", response);
            rollProgressbar.disProgressBar();
            JSONObject object = JSON.parseObject(response);
            int code = object.getIntValue("code");
            // A code of 0 means the order was paid, so the success screen opens; any other code
            // shows the server's msg. The screen closes either way.
            if (code == 0) {
                Intent intent = new Intent();
                intent.setClass(QueryOrderSureActivity.this, PaySuccedActivity.class);
                startActivity(intent);
                finish();
            } else {
                String msg = object.getString("msg");
                Toast.makeText(QueryOrderSureActivity.this, msg, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     *
     * 访问结算信息
     */
    private class GetWeiChatOrderInfoCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
            rollProgressbar.disProgressBar();
            finish();
        }

        @Override
        public void onResponse(String response, int id) {
            rollProgressbar.disProgressBar();
            Log.e("onResponse", response);
            JSONObject object = JSON.parseObject(response);
            int status = object.getIntValue("status");
            // On status 0 the prepay fields from data are copied one for one into a WeChat PayReq.
            if (status == 0) {
                JSONObject data = object.getJSONObject("data");
                final String timeStamp = data.getString("timestamp");
                final String packageStr = data.getString("package");
                final String appId = data.getString("appid");
                final String sign = data.getString("sign");
                final String partnerid = data.getString("partnerid");
                final String prepayid = data.getString("prepayid");
                final String nonceStr = data.getString("noncestr");
                //获取微信接口并调用
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayReq request = new PayReq();
                        request.appId = appId;
                        request.partnerId = partnerid;
                        request.prepayId = prepayid;
                        request.packageValue = packageStr;
                        request.nonceStr = nonceStr;
                        request.timeStamp = timeStamp;
                        request.sign = sign;
                        // sendReq only reports whether the request was handed to WeChat; the
                        // payment result is not delivered to this class.
                        boolean isresponse = MyApplication.getInstance().getWxapi().sendReq(request);
                        Log.e("onResponse ", "isresponse = " + isresponse);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                // On failure the message comes from the "errorMsg" key, and the screen closes.
                String errorMsg = object.getString("errorMsg");
                Toast.makeText(QueryOrderSureActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}

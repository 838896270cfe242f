/*
 * Activity that WeChat opens to deliver results back to the app. It passes its intent to the
 * shared LoginActivity.wxApi, which calls onReq or onResp. onResp shows a toast for denial, cancel
 * or failure. On a successful payment it posts the stored order number and token to the server. On
 * a successful login it stores the auth code in LoginActivity.wxCode. Every path ends by finishing
 * the activity, and the payment request finishes it again when its answer arrives.
 */
package com.zaltano.chcredit.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.Me.MeBindActivity;
import com.zaltano.chcredit.activity.Query.PaySuccedActivity;
import com.zaltano.chcredit.activity.login.LoginActivity;
import com.zaltano.chcredit.utils.MyApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on LoginActivity.wxApi having been created beforehand, because handleIntent calls
        // it without a null check.
        handleIntent(getIntent());
        System.out.println("------wxapi-----------");
    }

    /**
     * Incoming requests from WeChat are not handled; the activity just closes.
     */
    @Override
    public void onReq(BaseReq req) {
       finish();
    }

    @Override
    public void onResp(BaseResp resp) {
    	System.out.println("-----------wx-------code="+"--" + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            	Toast.makeText(WXEntryActivity.this, "被拒绝", Toast.LENGTH_LONG)
						.show();
            	break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            	Toast.makeText(WXEntryActivity.this, "取消!", Toast.LENGTH_LONG)
						.show();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The response type separates a payment result from a login result, since both
                // arrive with ERR_OK.
                if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                	Toast.makeText(WXEntryActivity.this, "支付成功,正在出货", Toast.LENGTH_LONG).show();
                	getWeiChatChuHuo();
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && (LoginActivity.isWXLogin || MeBindActivity.isWXLogin)) {
                	LoginActivity.wxCode = ((SendAuth.Resp) resp).code;
                }
                break;
            default:
            	// Any code other than denied, cancelled or OK clears both login flags, so a failed
            	// attempt does not leave a login pending.
            	LoginActivity.isWXLogin = false;
            	MeBindActivity.isWXLogin = false;
            	Toast.makeText(WXEntryActivity.this, "失败!", Toast.LENGTH_LONG)
				.show();
                break;
        }
        // Runs after every branch, including right after the payment request is sent. The
        // request's callback then shows its own toast and finishes again.
        finish();
    }
    
    @Override
	protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Stores the new intent so a later getIntent returns it, then dispatches it like the one
    	// in onCreate.
    	setIntent(intent);
        handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		LoginActivity.wxApi.handleIntent(intent, this);
	}
	
	private void getWeiChatChuHuo(){
		// The order number must already be stored on the application object; it is sent together
		// with the token as form parameters.
		String orderno = MyApplication.getInstance().getOrderNo();
		String weiXinChuHuoUrl = "http://203.0.113.20:38082/api/wxAppMedhot";
		OkHttpUtils
		.post()
		.url(weiXinChuHuoUrl)
		.addParams("orderNo", orderno)
		.addParams("token", MyApplication.getInstance().token)
		.build()
		.execute(new GetWeiChatChuHuoCallback());
	}
	
	private class GetWeiChatChuHuoCallback extends StringCallback {

		@Override
		public void onError(Call call, Exception ex, int id) {
			Log.e("onError", String.valueOf(ex.getMessage()), ex);
			Toast.makeText(WXEntryActivity.this, "网络异常", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onResponse(String response, int id) {
			Log.e("onResponse", response);
			JSONObject obj = JSON.parseObject(response);
			// getIntValue gives 0 when "status" is missing, so a body without that key takes the
			// success branch.
			int status = obj.getIntValue("status");
			if (status == 0) {
				Toast.makeText(WXEntryActivity.this, "商品出货成功...", Toast.LENGTH_SHORT).show();
				Intent it = new Intent();
				it.setClass(WXEntryActivity.this, PaySuccedActivity.class);
				// Opens the success screen before closing this one.
				startActivity(it);
				finish();
			} else {
				String msg = obj.getString("msg");
				Toast.makeText(WXEntryActivity.this, msg, Toast.LENGTH_LONG).show();
				finish();
			}

		}
	}
}

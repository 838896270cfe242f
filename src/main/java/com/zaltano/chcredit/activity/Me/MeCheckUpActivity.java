/*
 * Shows the installed version and checks a server for a newer one. init fills the views, shows a
 * progress spinner and calls HttpMyVersion, which fetches the version JSON on a background thread
 * and posts the raw response to the handle Handler. The handler parses it on the main thread,
 * stores the server versionCode in version and sets the title text. Tapping the title opens a
 * confirm dialog only when the server version is newer. Confirming starts UpdateService to
 * download the new package.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.service.UpdateService;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.DialogUtilsss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件系统检查更新页面
 * 
 */
public class MeCheckUpActivity extends BaseActivity {


	private RollProgressbar rollProgressbar;
	private DialogUtilsss dialog;
	private TextView tv_me_title, tv_me_versionName;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	//线上APP版本号
	private int version;
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; msg.obj holds
	 * the response string, which may be null.
	 */
	Handler handle = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			// The spinner is hidden first so it closes on every outcome, including errors.
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			System.out.println("----------response----------"+response);
			if (response != null && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A status of "0" means success; any other value shows the server's errorMsg.
					// Missing keys throw JSONException, which is reported as a network error
					// below.
					if (jsonObject.getString("status").equals("0")) {
						JSONObject obj = jsonObject.getJSONObject("data").getJSONObject("versionInfo");
						// version stays 0 until this line runs, which keeps the title click inert
						// before a successful check.
						version = obj.getInt("versionCode");
						//和本地比较版本号 大于
						if (version > MyApplication.getInstance().versionCode) {
							tv_me_title.setText("最新版本"+obj.getString("versionName")+"  点击更新");
						}else {
							tv_me_title.setText("恭喜你 !  已是最新版本");
						}
					} else {
						Toast.makeText(MeCheckUpActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MeCheckUpActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MeCheckUpActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_checkup);
		init();
	}

	public void init() {
		sp = getSharedPreferences("isFirst", Context.MODE_PRIVATE );
		rollProgressbar = new RollProgressbar(this);
		dialog = new DialogUtilsss(this);
		LinearLayout commonListBak = (LinearLayout)this.findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		tv_me_title = (TextView) findViewById(R.id.tv_me_title);
		tv_me_versionName = (TextView) findViewById(R.id.tv_me_versionName);
		tv_me_versionName.setText("示例应用  "+MyApplication.getInstance().versionName);
		String path = "http://203.0.113.10:38082/api/versionInfo";
		rollProgressbar.showProgressBar("");
		HttpMyVersion(path);
		tv_me_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both codes must be non-zero, so the check must have succeeded. For example,
				// server 12 against local 11 opens the dialog, while 11 against 11 does nothing.
				if (MyApplication.getInstance().versionCode  !=0 && version!=0) {
					if(version > MyApplication.getInstance().versionCode){
						uodataDialog();
					}
				}
			}
		});
	}
	
	public void uodataDialog() {
		// The positive button starts the update and closes the dialog; the negative button only
		// closes it.
		dialog.show("提示", "发现新版本 现在升级？", R.drawable.ic_launcher, "现在", "稍后", new View.OnClickListener() {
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

	/*
	 * 开启服务更新APK
	 */
	public void upDate() {
		// Sets the "key" entry in the "isFirst" preferences to "1" with a synchronous commit
		// before the service starts.
		editor = sp.edit();
		editor.putString("key", "1");
		editor.commit();
		// UpdateService receives the app name and the download URL taken from MyApplication in its
		// extras.
		Intent intent_updata = new Intent(MeCheckUpActivity.this, UpdateService.class);
		Bundle bundle_updata = new Bundle();
		bundle_updata.putString("Key_App_Name", "示例公司");	
		bundle_updata.putString("Key_Down_Url", MyApplication.getInstance().Key_Down_Url);
		intent_updata.putExtras(bundle_updata);
		startService(intent_updata);
	}

	/**
	 * 获取线上版本信息
	 */
	public void HttpMyVersion(final String path) {
		// The network call runs off the main thread; the result comes back through handle, with
		// the response string as the message obj.
		new Thread(new Runnable() {
			public void run() {
				String response = CiInfoHttpConnect.sendPublic(MeCheckUpActivity.this,path);
				Message message = handle.obtainMessage();
				message.obj = response;
				handle.sendMessage(message);
			}
		}).start();
	}
}

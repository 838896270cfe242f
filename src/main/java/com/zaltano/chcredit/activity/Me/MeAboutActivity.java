/*
 * Shows the installed version name and a service phone number, and checks a server endpoint for a
 * newer version. init wires the buttons and then starts HttpMyVersion, which fetches on a
 * background thread and posts the reply to handle on the main thread. handle parses
 * data.versionInfo.versionCode into the version field, which the check button later compares with
 * MyApplication's versionCode. Accepting the update dialog calls upDate, which writes a preference
 * flag and starts UpdateService.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于activity
 * 
 */
public class MeAboutActivity extends BaseActivity {
	private TextView tv_version;
	private LinearLayout ll_me_check;
	private DialogUtilsss dialog;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private int version;
	private LinearLayout ll_phone;
	private TextView tv_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_about);
		init();
	}

	public void init() {
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		// The "isFirst" preferences are written only in upDate, which sets "key" to "1".
		sp = getSharedPreferences("isFirst", MODE_PRIVATE);
		// 版本更新对话框类
		dialog = new DialogUtilsss(this);

		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText(packageCode(this));

		ll_me_check = (LinearLayout) findViewById(R.id.ll_me_check);
		// 检查版本更新
		ll_me_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toasts when both codes are known and the server's is not newer. For example,
				// server 11 and installed 11 toasts, while server 12 and installed 11 offers the
				// update.
				if (MyApplication.getInstance().versionCode != 0
						&& version != 0 && version <= MyApplication.getInstance().versionCode) {
					Toast.makeText(MeAboutActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
				} else if (version > MyApplication.getInstance().versionCode) {
					uodataDialog();
				}
			}
		});
		// 拨打客服固定电话
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// isFastClick guards against a double tap starting two calls.
				if(!ViewUtils.isFastClick()){
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + tv_phone.getText().toString().trim()));
				startActivity(intent);
				}
			}
		});
		// The version fetch starts last in init, after every view and the dialog exist, so the
		// reply can show a toast.
		String path = "http://203.0.113.10:38082/api/versionInfo";
		HttpMyVersion(path);
	}

	
	/**
	 * 升级对话框
	 */
	public void uodataDialog(){
		dialog.show("提示", "发现新版本 现在升级？", R.drawable.ic_launcher, "现在", "稍后",
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						upDate();
						dialog.diss();
					}
				}, new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.diss();
					}
				});
	}
	
	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and can show toasts.
	 */
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			System.out.println("----------response----------"+response);
			if(response != null && !response.equals("")){
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Status "0" means success; any other status shows the server's errorMsg
					// instead.
					if(jsonObject.getString("status").equals("0")){
						JSONObject obj = jsonObject.getJSONObject("data").getJSONObject("versionInfo");
						// Stored for the check button; a reply of 12 against an installed 11 shows
						// the "click to update" toast, and the button then offers the dialog.
						version = obj.getInt("versionCode");
						if(version > MyApplication.getInstance().versionCode){
							Toast.makeText(MeAboutActivity.this, "最新版本"+obj.getString("versionName")+"  点击更新", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(MeAboutActivity.this, "恭喜你 !  已是最新版本", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(MeAboutActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MeAboutActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(MeAboutActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
		
	};

	/**
	 * get当前应用的VersionName
	 * 
	 * @return current version string
	 */
	public static String packageCode(Context context) {
		// Despite its name this returns versionName, or an empty string if the package lookup
		// fails.
		PackageManager manager = context.getPackageManager();
		String code = "";
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			code = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	/*
	 * update App by starting the service that downloads the latest version.
	 */
	public void upDate() {

		// The flag is committed before UpdateService starts, so it is stored even if the service
		// fails.
		editor = sp.edit();
		editor.putString("key", "1");
		editor.commit();
		Intent intent_updata = new Intent(MeAboutActivity.this, UpdateService.class);
		Bundle bundle_updata = new Bundle();
		bundle_updata.putString("Key_App_Name", "示例科技");
		bundle_updata.putString("Key_Down_Url",
				MyApplication.getInstance().Key_Down_Url);
		intent_updata.putExtras(bundle_updata);
		startService(intent_updata);
	}

	/**
	 * 获取最新版本信息
	 */
	public void HttpMyVersion(String path) {
		final String finalPath = path;
		
		// The network call runs off the main thread; a null or empty reply reaches handle and
		// shows the network error.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String response = CiInfoHttpConnect.sendPublic(MeAboutActivity.this,finalPath);
				Message message = handle.obtainMessage();
				message.obj = response;
				handle.sendMessage(message);
			}
		}).start();
		
	}
}

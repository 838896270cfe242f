/*
 * Lets the signed-in user change their login password. The click handler checks that all three
 * fields are filled and that both new entries match, then builds the request URL and posts it on a
 * background thread. The response comes back to the main thread through handle, which hides the
 * progress bar, parses the JSON and shows either the server's error message or a success toast. On
 * success, superTime waits one second on another thread and then signals handleTime, which
 * finishes the activity.
 */
package com.zaltano.chcredit.activity.Me;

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

public class MePassWordReplaceActivity extends BaseActivity {
	private TextView tv_title;
	private LinearLayout ll_replace_pass;
	private EditText et_now_pass,et_new_pass,et_new_reapass;
    private RollProgressbar rollProgressbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_password_replace);
		init();
	}

	public void init() {
		rollProgressbar=new RollProgressbar(this);
		LinearLayout commonListBak=(LinearLayout)findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		tv_title=(TextView)findViewById(R.id.tv_title);
		// The prompt names the number held in the MyApplication singleton, so the user can see
		// which account is being changed.
		tv_title.setText("现在正在修改"+MyApplication.getInstance().phone+"的登录密码，请你按要求输入验证原始密码");
		et_now_pass = (EditText)findViewById(R.id.et_now_pass);
		et_new_pass = (EditText)findViewById(R.id.et_new_pass);
		et_new_reapass =(EditText)findViewById(R.id.et_new_reapass);
		ll_replace_pass=(LinearLayout)findViewById(R.id.ll_replace_pass);
		ll_replace_pass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Taps that come too soon after the last one are ignored, which keeps a double tap
				// from starting two requests.
				if(ViewUtils.isFastClick()){
					return;
				}
				// Every field is trimmed before checking, so input made only of spaces counts as
				// empty. The same trimmed values are compared and sent, so leading and trailing
				// spaces never reach the server.
				if(!ViewUtils.isNull(et_now_pass.getText().toString().trim())&&!
						ViewUtils.isNull(et_new_pass.getText().toString().trim())&&!ViewUtils.isNull(et_new_reapass.getText().toString().trim())){
					if(et_new_pass.getText().toString().trim().equals(et_new_reapass.getText().toString().trim())){
						// The spinner shown here is hidden only in handle, which runs for every
						// result, including a null one.
						rollProgressbar.showProgressBar("");
						String utl=HttpParamss.getReplacePass("http://203.0.113.10:38082/api/resetPassword", et_now_pass.getText().toString().trim(),et_new_pass.getText().toString().trim());
						HTTPReplace(utl);
					}else{
						Toast.makeText(MePassWordReplaceActivity.this, "请确认密码是否一致", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(MePassWordReplaceActivity.this, "请完善所有信息", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	/**
	 * Runs the blocking post off the main thread and hands the raw response to handle as
	 * message.obj, even when it is null.
	 */
	private void HTTPReplace(final String url){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String resquest = CiInfoHttpConnect.sendPublicPost(url);
				// the url carries the passwords, so it is not logged
				System.out.println("----------------load url----------requeest-"+resquest);

				Message message = handle.obtainMessage();
				message.obj = resquest;
				handle.sendMessage(message);
			}
		}).start();
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and may touch views and show toasts.
	 */
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			rollProgressbar.disProgressBar();

			String resquest = (String) msg.obj;
			// A null or empty body is treated as a network failure, and no JSON parsing is
			// attempted.
			if (resquest == null||resquest.equals("")) {
				Toast.makeText(MePassWordReplaceActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(resquest);
				// A status of "0" means success; any other value shows the server's errorMsg. A
				// missing key throws JSONException, which is caught below and shown as a network
				// error.
				if (jsonObject.getString("status").equals("0")) {
					Toast.makeText(MePassWordReplaceActivity.this, "重置登录密码成功", Toast.LENGTH_SHORT).show();
					superTime();

				} else {
					Toast.makeText(MePassWordReplaceActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();

				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(MePassWordReplaceActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};
	// closes the screen one second after a successful reset
	public void superTime(){
		  new Thread(){
		   public void run() {
		     try {
		    	 // The one-second wait happens on a worker thread so the UI stays responsive while
		    	 // the success toast is visible.
		    	 Thread.sleep(1000);
		   Message message = handleTime.obtainMessage();
			 message.what=1;
			 handleTime.sendMessage(message);
		     } catch (InterruptedException e) {
		      e.printStackTrace();
		     }
		   };
		  }.start();
		 }
	private Handler handleTime = new Handler() {
		   @Override
		   public void handleMessage(Message msg) {
		    // Only what == 1 closes the screen; any other message is ignored.
		    if(msg.what==1){
		    	finish();
		    }
		  };
		};
}

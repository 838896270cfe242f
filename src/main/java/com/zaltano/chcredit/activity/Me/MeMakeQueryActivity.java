/*
 * Sets the query password: the two fields must be non-empty and match after trimming, and the
 * password is then built into the request URL by HttpParamss.getSuperParamss. A background thread
 * posts it with CiInfoHttpConnect.sendPublicPost and hands the reply to the main-thread handler,
 * which shows errorMsg and closes the screen when status is "0".
 */
package com.zaltano.chcredit.activity.Me;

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
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MeMakeQueryActivity extends BaseActivity {
	private EditText et_query_pass,et_query_real;
	private LinearLayout ll_sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_queryword);
		init();
	}
	public void init(){
		LinearLayout commonListBak=(LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		et_query_pass=(EditText) findViewById(R.id.et_query_pass);
		et_query_real=(EditText) findViewById(R.id.et_query_real);
		
		ll_sure=(LinearLayout) findViewById(R.id.ll_sure);
		ll_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtils.isFastClick()) {
					// Both values are trimmed first, so "abc " and "abc" match, while an all-space
					// entry counts as empty.
					if(!et_query_pass.getText().toString().trim().isEmpty()&&et_query_pass.getText().toString().trim().equals(et_query_real.getText().toString().trim())){
						String url= HttpParamss.getSuperParamss("http://203.0.113.10:38082/api/setQueryPassword",et_query_pass.getText().toString().trim());
						HTTPReplace(url);
					}else{
						Toast.makeText(MeMakeQueryActivity.this,"请确保密码一致", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
	}

	private void HTTPReplace(final String url){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resquest=CiInfoHttpConnect.sendPublicPost(url);
				// 请求地址中带有查询密码，不写入日志
				System.out.println("----------------load url--------"+"----------requeest-"+resquest);
				// Obtaining the message from handles makes it the target, so the reply is handled
				// on the main thread.
				Message message=handles.obtainMessage();
				message.obj=resquest;
				handles.sendMessage(message);
			}
		}).start();
	}
	Handler handles=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String response=(String)msg.obj;
			// A null or empty reply is shown as a network error without parsing.
			if(response==null||response.equals("")){
				Toast.makeText(MeMakeQueryActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}else{
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// Status "0" closes the screen and still shows the server's errorMsg; a
					// missing key throws JSONException and is shown as a network error.
					if(jsonObject.getString("status").equals("0")){
						MeMakeQueryActivity.this.finish();
						Toast.makeText(MeMakeQueryActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
						
					}else{
						Toast.makeText(MeMakeQueryActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MeMakeQueryActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}

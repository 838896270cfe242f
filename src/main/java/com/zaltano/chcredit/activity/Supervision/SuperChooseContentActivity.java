/*
 * Shows the details of one credit record passed in as a serialized dto and, unless key is "super",
 * offers a button that opens SuperAppealActivity with the same dto. A receiver for the "appeal"
 * broadcast, which the appeal screen sends after a successful upload, finishes this page so the
 * user does not come back to it.
 */
package com.zaltano.chcredit.activity.Supervision;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.SuperChooseDto;

public class SuperChooseContentActivity extends BaseActivity{

	private EditText et_super_add;
	private EditText et_super_score;
	private EditText et_super_unit;
	private EditText et_super_date;
	private TextView et_super_sj;
	private TextView et_super_pf;
	private SuperChooseDto superChooseDto;
	private String key;
	private LinearLayout ll_appeal_over;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.superchose_content);
		init();
	}
	
	public void init(){
		// Registered before reading extras; unregistered in onDestroy.
		regisReceive();
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			superChooseDto =(SuperChooseDto) bundle.getSerializable("dto");
			// key is required: without it key stays null and the equals check below cannot run.
			key = bundle.getString("key");
			System.out.println("-----------key---------"+key);
		}
		
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}});
		et_super_pf = (TextView) findViewById(R.id.et_super_pf);
		ll_appeal_over = (LinearLayout) findViewById(R.id.ll_appeal_over);
		
		et_super_add = (EditText) findViewById(R.id.et_super_add);
		et_super_score = (EditText) findViewById(R.id.et_super_score);
		et_super_unit = (EditText) findViewById(R.id.et_super_unit);
		et_super_date = (EditText) findViewById(R.id.et_super_date);
		et_super_sj = (TextView) findViewById(R.id.et_super_sj);
		
		et_super_add.setText(superChooseDto.getXxnr());
		et_super_score.setText(superChooseDto.getFzvalue());
		et_super_unit.setText(superChooseDto.getDisplayName());
		et_super_date.setText(superChooseDto.getUpdateDate());
		et_super_sj.setText(superChooseDto.getDescr());
		et_super_pf.setText(superChooseDto.getCreditRule());
		
		ll_appeal_over.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Passes the dto under "dto", the key SuperAppealActivity reads.
				Intent intent = new Intent(SuperChooseContentActivity.this,SuperAppealActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("dto", superChooseDto);
				intent.putExtras(bundle);
				startActivity(intent);
			}});
		
		// Exactly "super" hides the appeal button; any other value shows it.
		if (key.equals("super")) {
			ll_appeal_over.setVisibility(View.GONE);
		}else{
			ll_appeal_over.setVisibility(View.VISIBLE);
		}
	}
	
	private SignRecive signReceive;
	public void regisReceive(){
		signReceive=new SignRecive();
		IntentFilter intent=new IntentFilter();
		intent.addAction("appeal");
		// Only senders holding the app's BROADCAST permission reach this receiver.
		registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
	}
	private void unRegistReceiver(){
		unregisterReceiver(signReceive);
	}
	class SignRecive extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if(arg1.getAction().equals("appeal")){
				finish();
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegistReceiver();
	}
}

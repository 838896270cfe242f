/*
 * Edits and saves a user's occupation details. init binds the form fields, builds the occupation
 * choices for a pick dialog, wires the save button and prefills fields from a ProDto passed under
 * "pro". Saving builds a request url from the field values, posts it on a worker thread and passes
 * the reply to handle_occu on the main thread. A status of "0" starts superTime, which waits one
 * second and then sends message 1 to handleTime to close the screen. Other replies show the
 * server's errorMsg or a network-error toast.
 */
package com.zaltano.chcredit.activity.Query;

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
import com.zaltano.chcredit.bean.AllListDto;
import com.zaltano.chcredit.bean.ProDto;
import com.zaltano.chcredit.utils.AlertDialogutils;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryProActivity extends BaseActivity {
	private EditText et_unit;
	private EditText et_position;
	private EditText et_perid;
	private EditText et_phone;
	private EditText et_email;
	private LinearLayout ll_pro;
	private TextView tv_pro;
	private LinearLayout ll_save;
	private RollProgressbar rollProgressbar;
	/**
	 * The choices shown by the dialog; each entry starts with setFlag(false).
	 */
	private ArrayList<AllListDto> items;
	private ProDto proDto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_pro);
		init();
	}

	public void init() {
		rollProgressbar = new RollProgressbar(this);
		Bundle bundle = getIntent().getExtras();
		et_unit = (EditText) findViewById(R.id.et_unit);
		et_position = (EditText) findViewById(R.id.et_position);
		et_perid = (EditText) findViewById(R.id.et_perid);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_email = (EditText) findViewById(R.id.et_email);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		items = new ArrayList<AllListDto>();
		AllListDto al = AllListDto.obtain();
		// al is a blank entry added first and twice more at the end, so the list holds eight
		// entries, three of which are this same object.
		al.setListName("  ");
		al.setFlag(false);
		items.add(al);
		
		AllListDto all = AllListDto.obtain();
		all.setListName("学生");
		all.setFlag(false);
		items.add(all);

		AllListDto all1 = AllListDto.obtain();
		all1.setListName("在职人员");
		all1.setFlag(false);
		items.add(all1);
		
		AllListDto all2 = AllListDto.obtain();
		all2.setListName("自由职业");
		all2.setFlag(false);
		items.add(all2);
		
		AllListDto all3 = AllListDto.obtain();
		all3.setListName("事业");
		all3.setFlag(false);
		items.add(all3);
		
		AllListDto all4 = AllListDto.obtain();
		all4.setListName("其他");
		all4.setFlag(false);
		items.add(all4);
		
		items.add(al);
		items.add(al);
		
		
		ll_pro = (LinearLayout) findViewById(R.id.ll_pro);
		tv_pro = (TextView) findViewById(R.id.tv_pro);
		ll_pro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// tv_pro is passed to the dialog, and its text is sent as the first value when
				// saving.
				AlertDialogutils.ToastListDialog(QueryProActivity.this, items, tv_pro);
			}
		});
		
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		ll_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only when ViewUtils.isFastClick() returns false does a tap show the progress bar
				// and send the request.
				if (!ViewUtils.isFastClick()) {
					// This progress bar is hidden only in handle_occu, once a reply arrives.
					rollProgressbar.showProgressBar("");
					// Values go in the order tv_pro, unit, position, et_perid, phone, email, and
					// getOccuParams builds the request url from them.
					String url = HttpParamss.getOccuParams(
							"http://203.0.113.10:38082/api/saveOccupationB", 
							tv_pro.getText().toString(), 
							et_unit.getText().toString(), 
							et_position.getText().toString(), 
							et_perid.getText().toString(),
							et_phone.getText().toString(),
							et_email.getText().toString());  
					
					HttpSaveOccu(url);
				}
			}
		});
		
		// Each field is overwritten only when its ProDto value passes the ViewUtils.isNull check,
		// so empty values leave the layout's defaults in place.
		if (bundle != null) {
			proDto = (ProDto) bundle.getSerializable("pro");

			if (!ViewUtils.isNull(proDto.getPosition())) {
				et_position.setText(proDto.getPosition());
			}
			
			if (!ViewUtils.isNull(proDto.getEmail())) {
				et_email.setText(proDto.getEmail());
			}
			
			if (!ViewUtils.isNull(proDto.getUnit())) {
				et_unit.setText(proDto.getUnit());
			}
			
			if (!ViewUtils.isNull(proDto.getWagePeriod())) {
				et_perid.setText(proDto.getWagePeriod());
			}
			
			if (!ViewUtils.isNull(proDto.getStatu())) {
				tv_pro.setText(proDto.getStatu());
			}
			
			if (!ViewUtils.isNull(proDto.getTelephone())) {
				et_phone.setText(proDto.getTelephone());
			}
			
		}

	}

	/**
	 * 保存职业信息
	 */
	public void HttpSaveOccu(final String path) {
		// The post runs off the main thread, and its result returns through handle_occu because
		// views and toasts must be touched on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null or empty reply is treated by handle_occu as a network failure.
				String response = CiInfoHttpConnect.sendPublicPost(path);
				Message message = handle_occu.obtainMessage();
				message.obj = response;
				handle_occu.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 保存消息
	 */
	Handler handle_occu = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// This handler is created with the activity on the main thread, so the message runs
			// there; the progress bar is hidden first on every path.
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			System.out.println("----------response----------" + response);
			if (response != null && !response.equals("")) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// If "status" or "errorMsg" is absent, getString throws JSONException, which
					// ends in the network-error toast.
					if (jsonObject.getString("status").equals("0")) {
						superTime();
					} else {
						Toast.makeText(QueryProActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(QueryProActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(QueryProActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 睡眠时间
	 */
	public void superTime() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The one-second wait runs on a worker thread so the screen stays responsive;
					// if the thread is interrupted, no close message is sent.
					Thread.sleep(1000);
					Message message = handleTime.obtainMessage();
					message.what = 1;
					handleTime.sendMessage(message); //都好了睡眠直接关闭当前页面
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private Handler handleTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// superTime sends only what == 1, so this is the one path that finishes the activity.
			if (msg.what == 1) {
				QueryProActivity.this.finish();
			}
		}
	};
}

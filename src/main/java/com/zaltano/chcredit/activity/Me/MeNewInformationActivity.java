/*
 * Shows the user's profile completion. On each resume, unless a progress animation is still
 * running, it posts to a progress endpoint on a worker thread and hands the reply to the
 * main-thread handler handles. That handler fills the six section labels with percentages and
 * starts setMyProgress. The thread in setMyProgress feeds handle one step at a time, moving the
 * disabled seek bar and the total label. The shared flag links the two: it turns false during the
 * animation and true at its last step, and onResume reloads only while it is true. Each section
 * row opens its own editing screen.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.view.MySeekBar;

import org.json.JSONException;
import org.json.JSONObject;

public class MeNewInformationActivity extends BaseActivity {

	// true once the progress animation has finished, so the progress may be reloaded
	private boolean flag=true;
	private LinearLayout ll_me_baseInfo;
	private LinearLayout ll_me_income;
	private LinearLayout ll_me_profession;
	private LinearLayout ll_me_car;
	private LinearLayout ll_me_driver;
	private LinearLayout ll_me_estate;
	private TextView tv_me_personalInfos;
	private TextView tv_me_personalIncomes;
	private TextView tv_me_personalCars;
	private TextView tv_me_occupations;
	private TextView tv_me_estate;
	private TextView tv_me_driverLicenses;
	private TextView tv_me_progress;
	private MySeekBar mySeekBar1;
	/**
	 * These hold the latest section and total percentages exactly as the server returned them.
	 * Only handles writes them; they stay strings and are shown with a percent sign appended.
	 */
	private String occupations;
	private String totalProgress;
	private String estates;
	private String personalInfos;
	private String personalCars;
	private String personalIncomes;
	private String driverLicenses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_newinformation);
		init();
	}

	/**
	 * Looks up views from the layout that onCreate sets, so it must run after setContentView.
	 * Returning from any screen a row opens triggers onResume, which can refresh the percentages.
	 */
	public void init(){

		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		tv_me_personalInfos=(TextView) findViewById(R.id.tv_me_personalInfos);
		tv_me_personalIncomes=(TextView) findViewById(R.id.tv_me_personalIncomes);
		tv_me_personalCars=(TextView) findViewById(R.id.tv_me_personalCars);
		tv_me_occupations=(TextView) findViewById(R.id.tv_me_occupations);
		tv_me_estate=(TextView) findViewById(R.id.tv_me_estate);
		tv_me_driverLicenses=(TextView) findViewById(R.id.tv_me_driverLicenses);

		ll_me_baseInfo=(LinearLayout) findViewById(R.id.ll_me_baseInfo);
		ll_me_baseInfo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!ViewUtils.isFastClick()){
					Intent intent=new Intent(MeNewInformationActivity.this, MeNewBaseActivity.class);
					Bundle bundle=new Bundle();
					// The target screen receives the extra style with value get; the income,
					// profession and driver-license rows pass the same extra.
					bundle.putString("style", "get");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		ll_me_income=(LinearLayout) findViewById(R.id.ll_me_income);
		ll_me_income.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!ViewUtils.isFastClick()){
					Intent intent=new Intent(MeNewInformationActivity.this, MeIncomeActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("style", "get");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		ll_me_profession=(LinearLayout) findViewById(R.id.ll_me_profession);
		ll_me_profession.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!ViewUtils.isFastClick()){
					Intent intent=new Intent(MeNewInformationActivity.this, MeProfessionActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("style", "get");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		ll_me_car=(LinearLayout) findViewById(R.id.ll_me_car);
		ll_me_car.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MeNewInformationActivity.this, MeNewCarItemActivity.class);
				startActivity(intent);
			}
		});

		ll_me_driver=(LinearLayout) findViewById(R.id.ll_me_driver);
		ll_me_driver.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MeNewInformationActivity.this, MeDriverLicenseActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("style", "get");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		ll_me_estate=(LinearLayout) findViewById(R.id.ll_me_estate);
		ll_me_estate.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MeNewInformationActivity.this, MeNewEstateItemActivity.class);
				startActivity(intent);
			}
		});

		tv_me_progress=(TextView) findViewById(R.id.tv_me_progress);
		mySeekBar1 = (MySeekBar)findViewById(R.id.mySeekBar1);
		// Disabled so the user cannot drag it; its position changes only through handle while the
		// animation runs.
		mySeekBar1.setEnabled(false);

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Skips the reload while an animation is still stepping, so coming back to this screen
		// mid-animation keeps the values already shown.
		if(flag){
			String url=HttpParamss.getHeadParams("http://203.0.113.10:38082/api/getProgress");
			HTTPBase(url);
		}
	}

	// Animates the progress bar from 0 up to num, one step every 50 ms
	public void setMyProgress(final double num){
		// Runs on its own thread so the 50 ms sleeps do not block the UI; each step is posted to
		// handle, which updates the views on the main thread.
		new Thread(new Runnable() {		
			@Override
			public void run() {
				// The fraction is dropped: for num 75.6 the loop runs i from 0 to 75, sending 76
				// messages over about 3.8 seconds. A negative num sends none and leaves flag
				// unchanged.
				for(int i=0; i<=(int)num; i++){
					try {
						Thread.sleep(50);
						Message message = handle.obtainMessage();
						message.what = i;
						handle.sendMessage(message);
						// Only the final step sets flag back to true, which lets onResume load
						// again.
						if(i==(int)num){
							flag=true;
						}else{
							flag=false;
						}
						System.out.println("----------------flag--"+flag);
					}catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}).start();
	}

	/**
	 * Bound to the Looper of the thread that creates the activity, the main thread, so it may
	 * touch views. msg.what carries the step value, used both as the bar position and as the label
	 * text.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			int num=msg.what;
			mySeekBar1.setProgress(num);
			tv_me_progress.setText(num+"%");
		};
	};

	private void HTTPBase(final String url) {
		new Thread(new Runnable() {		
			@Override
			public void run() {
				// Runs the network call off the main thread; the result, which may be null or
				// empty, goes to handles for parsing.
				String resquest=CiInfoHttpConnect.sendPublicPost(url);
				System.out.println("----------------load url--------"+url);
				Message message=handles.obtainMessage();
				message.obj=resquest;
				handles.sendMessage(message);
			}
		}).start();
	}

	Handler handles=new Handler(){
		public void handleMessage(Message msg) {
			String response=(String) msg.obj;
			System.out.println("--------response-------------------"+response);
			// A null or empty reply shows a fixed toast text instead of being parsed.
			if (response != null && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);			
					// Status 0 means success; any other status shows the server's errorMsg text as
					// a toast.
					if(jsonObject.getString("status").equals("0")){
						JSONObject obj=jsonObject.getJSONObject("data").getJSONObject("progress");
						occupations=obj.getString("occupations");
						totalProgress=obj.getString("totalProgress");
						estates=obj.getString("estates");
						personalInfos=obj.getString("personalInfos");
						personalCars=obj.getString("personalCars");
						personalIncomes=obj.getString("personalIncomes");
						driverLicenses=obj.getString("driverLicenses");

						// The total is animated step by step, while the section labels are set at
						// once.
						setMyProgress(Double.parseDouble(totalProgress));
						tv_me_personalInfos.setText(personalInfos+"%");
						tv_me_personalIncomes.setText(personalIncomes+"%");
						tv_me_personalCars.setText(personalCars+"%");
						tv_me_occupations.setText(occupations+"%");
						tv_me_estate.setText(estates+"%");
						tv_me_driverLicenses.setText(driverLicenses+"%");

					}else{	
						Toast.makeText(MeNewInformationActivity.this,jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				Toast.makeText(MeNewInformationActivity.this,"网络异常", Toast.LENGTH_SHORT).show();	
			}
		}
	};

}

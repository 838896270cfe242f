/*
 * Main profile screen: fills name, phone, ID number, email and avatar from the MyApplication
 * singleton, builds a grid of entries from an XML resource, and routes clicks to other screens. A
 * receiver registered in init and unregistered in onDestroy redraws single fields when a matching
 * broadcast arrives, or closes this screen. Grid position 2 posts a request on a worker thread and
 * lets the handles handler choose the next screen from the returned status. Back must be pressed
 * twice within two seconds to leave, which also broadcasts a loginout action.
 */
package com.zaltano.chcredit.activity.Me;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Supervision.SuperChooseReasonActivity;
import com.zaltano.chcredit.adapter.QueryGirdAdapter;
import com.zaltano.chcredit.bean.PrpMListItemDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.utils.YDUtil;
import com.zaltano.chcredit.view.CircularImage;
import com.zaltano.chcredit.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MeNewMainActivity extends Activity implements View.OnClickListener{

	private LinearLayout ll_me_setting;
	private QueryGirdAdapter cfGirdAdapter;
	private ArrayList<PrpMListItemDto> listPrpMListItemDto;
	private NoScrollGridView gridView;
	private CircularImage circularImage1;
	private TextView tv_me_name;
	private TextView tv_me_phone;
	private TextView tv_me_idnum;
	private TextView tv_email;
	private SignRecive signReceive;
	private LinearLayout ll_newphone;
	private LinearLayout ll_new_email;
	/**
	 * Time of the last back press in milliseconds. Starting at 0 makes the first press always
	 * count as a first press.
	 */
	private long firstTime = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_newmain);
		init();

	}

	public void init(){
		// Registered here and released in onDestroy, so the receiver lives for the whole activity.
		regisReceive();
		tv_email=(TextView) findViewById(R.id.tv_email);
		// A missing or empty email shows a fixed prompt text in its place.
		if(ViewUtils.isNull(MyApplication.getInstance().Email)){
			tv_email.setText("请完善个人邮箱");
		}else{
			tv_email.setText(MyApplication.getInstance().Email);
		}

		ll_new_email=(LinearLayout) findViewById(R.id.ll_new_email);
		ll_new_email.setOnClickListener(this);

		ll_me_setting=(LinearLayout) findViewById(R.id.ll_me_setting);
		ll_me_setting.setOnClickListener(this);

		tv_me_phone=(TextView) findViewById(R.id.tv_me_phone);
		tv_me_name=(TextView) findViewById(R.id.tv_me_name);
		tv_me_name.setText(MyApplication.getInstance().name);
		tv_me_phone.setText(MyApplication.getInstance().phone);
		tv_me_idnum=(TextView) findViewById(R.id.tv_me_idnum);
		tv_me_idnum.setText(MyApplication.getInstance().idNumber);
		circularImage1=(CircularImage) findViewById(R.id.circularImage1);
		// The avatar is fetched by the path stored in MyApplication, appended as the imagePath
		// query parameter.
		YDUtil.setImage(circularImage1, "http://203.0.113.10:38082/api/getImage?imagePath="+MyApplication.getInstance().headSculpture);

		ll_newphone=(LinearLayout) findViewById(R.id.ll_newphone);
		ll_newphone.setOnClickListener(this);


		gridView = (NoScrollGridView) findViewById(R.id.gridView);
		listPrpMListItemDto=new ArrayList<PrpMListItemDto>();
		// Must run before the adapter is built, since the adapter receives the filled list.
		initRisks();
		cfGirdAdapter = new QueryGirdAdapter(this,listPrpMListItemDto);
		gridView.setAdapter(cfGirdAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Positions follow the order of the depth-2 elements in the XML resource, so
				// reordering that file changes which screen each cell opens.
				switch (arg2) {
				case 0:
					if(!ViewUtils.isFastClick()){
						Intent intent = new Intent(MeNewMainActivity.this,MePersonActivity.class);
						startActivity(intent);
					}
					break;
				case 1:
					if(!ViewUtils.isFastClick()){
						Intent intent = new Intent(MeNewMainActivity.this,SuperChooseReasonActivity.class);
						Bundle bundle=new Bundle();
						// Tells the reason-choosing screen which screen launched it.
						bundle.putString("key", "MeNewMainActivity");
						intent.putExtras(bundle);
						startActivity(intent);
					}
					break;
				case 2:
					if(!ViewUtils.isFastClick()){
						// Opens no screen directly: handles picks one from the response status.
						String url = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/queryPasswordVerifiers");     
						HTTPReplace(url);
					}
					break;
				case 3:
					if(!ViewUtils.isFastClick()){
						Intent intent = new Intent(MeNewMainActivity.this,MeNewBookActivity.class);
						startActivity(intent);
					}
					break;
				}
			}
		});

		circularImage1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!ViewUtils.isFastClick()){
					Intent intent=new Intent(MeNewMainActivity.this, MePhotoActivity.class);
					startActivity(intent);
				}
			}
		});

	}


	/**
	 * Posts on a new thread and passes the raw reply to handles on the main thread.
	 */
	private void HTTPReplace(final String url) {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				String resquest=CiInfoHttpConnect.sendPublicPost(url);
				System.out.println("----------------load url--------"+url+"----------requeest-"+resquest);
				Message message=handles.obtainMessage();
				message.obj=resquest;
				handles.sendMessage(message);
			}
		}).start();
	}

	Handler handles=new Handler(){
		public void handleMessage(Message msg) {
			String response=(String) msg.obj;	
			if (response != null && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);	
					// Status 0 does nothing here. Status -22 opens MeMakeQueryActivity and shows
					// errorMsg, and -4 opens MeSureQueryPassActivity with flag_Onclick set to 3.
					// Any other nonzero status is ignored.
					if(!jsonObject.getString("status").equals("0")){
						if(jsonObject.getString("status").equals("-22")){
							Intent intent = new Intent(MeNewMainActivity.this,MeMakeQueryActivity.class);
							startActivity(intent);
							Toast.makeText(MeNewMainActivity.this,jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
						}else if(jsonObject.getString("status").equals("-4")){
							Intent intent = new Intent(MeNewMainActivity.this,MeSureQueryPassActivity.class);
							intent.putExtra("flag_Onclick", 3);
							startActivity(intent);
						}
					}						
				} catch (JSONException e) {
					// A reply that is not valid JSON, or has no status, shows the same fixed toast
					// as an empty reply.
					e.printStackTrace();
					Toast.makeText(MeNewMainActivity.this,"网络异常", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(MeNewMainActivity.this,"网络异常", Toast.LENGTH_SHORT).show();	
			}
		}
	};


	/**
	 * Walks the XML event stream once, one event per parser.next(). A start tag at depth 2 creates
	 * a fresh item from its name, value and image attributes, and the end tag at depth 2 appends
	 * it. Each direct child of the root therefore becomes one grid cell, and a self-closing child
	 * still adds one item because it yields both events. Deeper elements are skipped. A parse
	 * error stops the walk but keeps the items read so far, and finally closes the parser.
	 */
	private void initRisks() {
		PrpMListItemDto item=PrpMListItemDto.obtain();
		XmlResourceParser parser = getResources().getXml(R.xml.mequerylrisklist);
		try {
			while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG
						&& parser.getDepth() == 2) {
					item = PrpMListItemDto.obtain();
					item.setActionName(parser.getAttributeValue(null, "name"));
					item.setValue(parser.getAttributeValue(null, "value"));
					item.setImageId(parser.getAttributeValue(null, "image"));
				}if (parser.getEventType() == XmlPullParser.END_TAG
						&& parser.getDepth() ==2) {
					listPrpMListItemDto.add(item);
				}
				parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
	}
	@Override
	public void onClick(View arg0) {
		// Dispatches by view id the three rows that init registers with this listener.
		switch (arg0.getId()) {
		case R.id.ll_me_setting:
			if(!ViewUtils.isFastClick()){
				Intent intent = new Intent(this,MeSettingActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_newphone:
			if(!ViewUtils.isFastClick()){
				Intent intent=new Intent(this, MePhoneActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_new_email:
			if(!ViewUtils.isFastClick()){
				Intent intent=new Intent(this, MeEmailActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Example: presses at 10000 and 11500 ms differ by 1500, not more than 2000, so the second
		// press finishes the activity. Presses 2500 ms apart only show the toast again and reset
		// firstTime.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				// Returning true consumes the first press so the default back handling does not
				// close the screen.
				return true;
			} else {
				finish();
				// Sends loginout; execution then reaches super.onKeyDown, as it does for every
				// other key.
				sendBroadcast(new Intent("loginout"));
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}



	/**
	 * 注册广播接收器
	 */
	public void regisReceive() {
		signReceive = new SignRecive();
		IntentFilter intent = new IntentFilter();
		intent.addAction("backout");
		intent.addAction("email");
		intent.addAction("photo");
		intent.addAction("phone");
		// Only senders holding the app's BROADCAST permission can deliver these four actions. The
		// null scheduler runs onReceive on the main thread.
		registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);		
	}

	/**
	 * 取消注册广播
	 */
	private void unRegistReceiver() {
		unregisterReceiver(signReceive);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init, which onCreate calls once.
		unRegistReceiver();
	}

	/**
	 * 消息接收类
	 */
	class SignRecive extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Each action redraws one field from the current MyApplication values, so the sender
			// must update the singleton before broadcasting; backout closes this screen.
			if(arg1.getAction().equals("backout")){
				MeNewMainActivity.this.finish();
			}else if(arg1.getAction().equals("email")){
				tv_email.setText(MyApplication.getInstance().Email);
			}else if(arg1.getAction().equals("photo")){
				YDUtil.setImage(circularImage1, "http://203.0.113.10:38082/api/getImage?imagePath="+MyApplication.getInstance().headSculpture);
			}else if(arg1.getAction().equals("phone")){
				tv_me_phone.setText(MyApplication.getInstance().phone);
			}
		}
	}

}

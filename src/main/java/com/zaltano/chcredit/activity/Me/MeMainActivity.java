/*
 * Runs the personal "me" screen: it shows the user's name, opens a different screen for each menu
 * row, and lets the user replace the avatar with a camera or album photo. A chosen image goes to
 * CropImgAct, comes back under request code 5003, is decoded into the avatar view, and is then
 * uploaded by a worker thread as a multipart POST. The worker reports back through the main-thread
 * handler, which reads the JSON reply, updates MyApplication.headSculpture and broadcasts "photo".
 * Both the exit row and a double back press close the screen, but only the exit row first clears
 * the stored credentials.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.FunItem;
import com.zaltano.chcredit.utils.Common;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.DialogUtilsss;
import com.zaltano.chcredit.utils.FileUtil;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.ImageUtils;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.SPUtil;
import com.zaltano.chcredit.utils.SelectPicUtil;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.utils.YDSportBottomDialog;
import com.zaltano.chcredit.view.CircularImage;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MeMainActivity extends BaseActivity implements android.view.View.OnClickListener {
	//我的模块
	private LinearLayout ll_me_back;
	private LinearLayout ll_me_myBase,ll_me_mychreat,ll_me_mycard,ll_me_book,ll_me_checkup,ll_me_aboutus,ll_me_bind;
	private TextView tv_me_name;
	private DialogUtilsss dialog;
	/**
	 * Time in milliseconds of the last back press that showed the hint; starting at 0 makes the
	 * first press always exceed the 2000 ms window.
	 */
	private long firstTime = 0;//在后退键时用到的
	/**
	 * Entries for the avatar bottom dialog, filled by initMent; it must be built before the avatar
	 * can be tapped.
	 */
	private ArrayList<FunItem> menuList;
	private CircularImage circularImage1;
	/**
	 * Message codes the upload thread sends to handler; MESSAGE_SUCCESS also carries the response
	 * body under "result".
	 */
	private static final int MESSAGE_ERROR = 1;// 上传失败
	private static final int MESSAGE_SUCCESS = 2;// 上传成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_main);
		init();
	}
	public void init(){
		// Tells listeners of the "Gone" action to hide the bottom layout, on every creation of
		// this screen.
		Intent intent=new Intent("Gone");//通知隐藏底部布局
		sendBroadcast(intent);
		circularImage1=(CircularImage) findViewById(R.id.circularImage1);
		circularImage1.setOnClickListener(this);
		tv_me_name=(TextView) findViewById(R.id.tv_me_name);
		tv_me_name.setText(MyApplication.getInstance().name);
		ll_me_back=(LinearLayout) findViewById(R.id.ll_me_back);
		ll_me_back.setOnClickListener(this);		
		ll_me_myBase=(LinearLayout) findViewById(R.id.ll_me_myBase);
		ll_me_myBase.setOnClickListener(this);		
		ll_me_mychreat=(LinearLayout) findViewById(R.id.ll_me_mychreat);
		ll_me_mychreat.setOnClickListener(this);		
		ll_me_mycard=(LinearLayout) findViewById(R.id.ll_me_mycard);
		ll_me_mycard.setOnClickListener(this);
		ll_me_checkup=(LinearLayout) findViewById(R.id.ll_me_checkup);
		ll_me_checkup.setOnClickListener(this);
		ll_me_aboutus=(LinearLayout) findViewById(R.id.ll_me_aboutus);
		ll_me_aboutus.setOnClickListener(this);
		ll_me_bind=(LinearLayout) findViewById(R.id.ll_me_bind);
		ll_me_bind.setOnClickListener(this);
		ll_me_book=(LinearLayout)findViewById(R.id.ll_me_book);
		ll_me_book.setOnClickListener(this);
		initMent();
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.circularImage1:
			// Every case acts only when ViewUtils.isFastClick() returns false, so a repeated tap
			// within its window is ignored.
			if (!ViewUtils.isFastClick()) {
				showBottomDialog();
			}
			break;
		case R.id.ll_me_myBase:
			if (!ViewUtils.isFastClick()) {
				intent=new Intent(this,MeNewInformationActivity.class);
				startActivity(intent);	
			}
			break;
		case R.id.ll_me_mychreat:
			if (!ViewUtils.isFastClick()) {
				Intent intent_mychreat=new Intent(this,MeMyCreditActivity.class);
				startActivity(intent_mychreat);	
			}
			break;
		case R.id.ll_me_mycard:
			if (!ViewUtils.isFastClick()) {
				Intent intent_mycard=new Intent(this,MeMyCardActivity.class);
				startActivity(intent_mycard);	
			}
			break;		
		case R.id.ll_me_book:
			if (!ViewUtils.isFastClick()) {
				intent=new Intent(this,MeNewBookActivity.class);
				startActivity(intent);	
			}
			break;
		case R.id.ll_me_checkup:
			if (!ViewUtils.isFastClick()) {
				Intent intent_mycard=new Intent(this,MeCheckUpActivity.class);
				startActivity(intent_mycard);	
			}
			break;
		case R.id.ll_me_aboutus:
			if (!ViewUtils.isFastClick()) {
				Intent intent_mycard=new Intent(this,MeAboutUsActivity.class);
				startActivity(intent_mycard);	
			}
			break;
		case R.id.ll_me_bind:
			if (!ViewUtils.isFastClick()) {
				intent=new Intent(this,MeBindActivity.class);
				startActivity(intent);	
			}
			break;
		case R.id.ll_me_back:
			if (!ViewUtils.isFastClick()) {
				// The cancel button only dismisses; the confirm button overwrites all four saved
				// account/password pairs with "0" and then finishes. Both use the dialog field,
				// which onResume sets.
				DialogUtilsss.show("提示",
						"确定退出诚信应用", R.drawable.icon, "取消", "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.diss();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 清除保存的账号和密码
								SPUtil.saveUNAndPass(MeMainActivity.this, "0","0");
								SPUtil.saveQQAndPass(MeMainActivity.this, "0","0");
								SPUtil.saveWXAndPass(MeMainActivity.this, "0","0");
								SPUtil.saveFaceAndPass(MeMainActivity.this, "0","0");
								dialog.diss();
								finish();
							}
						});
			}
			break;
		default:
			break;
		}	
	}
	private void initMent() {
		menuList = new ArrayList<FunItem>();
		// Each FunItem pairs a label with a callback that the bottom dialog runs when the row is
		// picked.
		FunItem cameraItem = new FunItem("照相", new FunItem.ClickLisener() {

			@Override
			public void onclick() {
				ImageUtils.openCameraImage(MeMainActivity.this);
			}
		});
		menuList.add(cameraItem);
		FunItem albumItem = new FunItem("从相册获取 ", new FunItem.ClickLisener() {
			@Override
			public void onclick() {
				ImageUtils.openLocalImage(MeMainActivity.this);
			}
		});
		menuList.add(albumItem);
	}
	private void showBottomDialog() {
		YDSportBottomDialog ydDialog = new YDSportBottomDialog(MeMainActivity.this,  menuList);
		ydDialog.show();
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On any cancelled result the file behind ImageUtils.imageUriFromCamera is deleted and the
		// switch is skipped, so no crop or upload starts.
		if (resultCode == RESULT_CANCELED) {
			FileUtil.dele(new File(SelectPicUtil.getImagePath(
					ImageUtils.imageUriFromCamera, this)));
			return;
		}
		switch (requestCode) {
		// 拍照返回
		case 5001:
			if (ImageUtils.imageUriFromCamera != null) {
				Intent intent = new Intent(MeMainActivity.this,
						CropImgAct.class);
				intent.putExtra("imgPath", SelectPicUtil.getImagePath(
						ImageUtils.imageUriFromCamera, MeMainActivity.this));
				intent.putExtra("fileName", "logo.jpg");
				startActivityForResult(intent, 5003);
			}
			break;
		// 从相册选取返回
		case 5002:
			System.out
					.println("---------GET_IMAGE_FROM_PHONE---------------");
			// Album return: only acts when the picker returned a content URI, which is resolved to
			// a file path for cropping.
			if (data != null && data.getData() != null) {
				Intent intent = new Intent(MeMainActivity.this,
						CropImgAct.class);
				intent.putExtra("imgPath",
						SelectPicUtil.getImagePath(data.getData(),
								MeMainActivity.this));
				intent.putExtra("fileName", "logo.jpg");
				startActivityForResult(intent, 5003);
			}
			break;
		// 裁剪完成
		case 5003:
			System.out.println("-----------file------"
					+ data.getExtras().getString("fileName"));
			showImagePhoto(data.getExtras().getString("fileName"));
			break;
		default:
			break;
		}		
	}
	private void showImagePhoto(String uri) {
		System.out.println("-------uri------------" + uri);
		if (!showImagePhoto(circularImage1, uri)) {
			return;
		}
		commit();
	}
	/**
	 * Decodes the file at 100x100 through SelectPicUtil.getSmallBitmap. A null result is treated
	 * as an unsupported format and returns false; the view is made visible either way.
	 */
	private boolean showImagePhoto(CircularImage imageView, String imageUri) {
		imageView.setVisibility(View.VISIBLE);
		if (SelectPicUtil.getSmallBitmap(imageUri, 100, 100) == null) {
			Toast.makeText(MeMainActivity.this, "文件格式不支持", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else {
			imageView.setImageBitmap(SelectPicUtil.getSmallBitmap(imageUri,
					100, 100));
		}
		return true;
	}
	private void commit() {
		// The body written is "--*****\r\n", a Content-Disposition line naming a field "file" with
		// a filename of the formatted current time plus "_0.jpg", a blank line, the raw file
		// bytes, "\r\n", then "--*****--\r\n".
		new Thread() {
			@Override
			public void run() {
				// HttpParamss.getHeadParams turns the endpoint into the final request URL, which
				// may carry extra parameters.
				String strUrl=HttpParamss.getHeadParams("http://203.0.113.10:38082/api/modifyHeadSculpture");
				System.out.println("---------strUrl------------"+strUrl);
				String end = "\r\n";
				String twoHyphens = "--";
				String boundary = "*****";
				HttpURLConnection con = null;
				DataOutputStream ds = null;
				FileInputStream fStream = null;
				try {
					URL url = new URL(strUrl);
					/* 得到connection对象。 */
					con = (HttpURLConnection) url.openConnection();
					/* 设置传送的method=POST。 */
					con.setDoOutput(true);
					con.setDoInput(true);
					con.setUseCaches(false);
					con.setRequestMethod("POST");
					/* setRequestProperty */
					con.setRequestProperty("Connection", "Keep-Alive");
					con.setRequestProperty("Charset", "UTF-8");
					con.setRequestProperty("Content-Type",
							"multipart/form-data;boundary=" + boundary);
					// Applies a StrictMode policy to this worker thread only; it logs disk reads
					// and writes and network access without stopping them.
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.detectDiskReads().detectDiskWrites().detectNetwork()
							.penaltyLog().build();
					StrictMode.setThreadPolicy(policy);
					/* 设置DataOutputStream。 */
					ds = new DataOutputStream(con.getOutputStream());
					ds.writeBytes(twoHyphens + boundary + end);
					// 设置图片的名称
					ds.writeBytes("Content-Disposition: form-data; " + "name=\""
							+ "file" + "\";filename=\""
							+ Common.formatDateAll(Calendar.getInstance().getTime()) + "_" + 0 + ".jpg"
							+ "\"" + end);
					ds.writeBytes(end);
					
					System.out.println("----------logo----------"+Constant.SDCARD_DIR + "logo.jpg");
					// Reads the file at the fixed path Constant.SDCARD_DIR + "logo.jpg", not the
					// name passed to showImagePhoto.
					fStream = new FileInputStream(
							Constant.SDCARD_DIR + "logo.jpg");
					int bufferSize = 8192;
					byte[] buffer = new byte[bufferSize];
					int length = -1;
					// Copies in chunks of up to 8192 bytes; only the first length bytes of each
					// read are written, so a short final read adds no stale bytes.
					while ((length = fStream.read(buffer)) != -1) {
						ds.write(buffer, 0, length);
					}
					// 关闭文件输入流
					fStream.close();
					ds.writeBytes(end);
					// 关闭multipart表单的数据
					ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
					ds.flush();
					ds.close();
					/* 取得Response内容。 */
					InputStream is = con.getInputStream();
					InputStreamReader in = new InputStreamReader(is);
					BufferedReader buff = new BufferedReader(in);
					StringBuffer b = new StringBuffer();
					String inputLine = null;
					while ((inputLine = buff.readLine()) != null) {
						b.append(inputLine);
					}
					is.close();
					Message msg = new Message();
					msg.what = MESSAGE_SUCCESS;
					Bundle bundle = new Bundle();
					bundle.putString("result", b.toString().trim());
					msg.setData(bundle);
					handler.sendMessage(msg);
					System.out.println("---------gggggg-----------" + b.toString());
				} catch (Exception e) {
					// 如果发生异常就结束上传
					handler.sendEmptyMessage(MESSAGE_ERROR);
				} finally {
					// Runs on success and on failure; closing a stream that is already closed has
					// no effect, and null streams are skipped.
					closeQuietly(fStream);
					closeQuietly(ds);
					if (con != null) {
						con.disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * Closes c, ignores null, and swallows the IOException so cleanup in finally cannot throw.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Created along with the activity on the main thread, so handleMessage runs on the UI thread
	 * where the Toast and broadcast calls belong.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SUCCESS: {
				String str = msg.getData().getString("result");
				try {
					JSONObject obj =new JSONObject(str);
					// Status "0" counts as success: data.tempImgPath is stored and "photo" is
					// broadcast. A missing key throws JSONException and shows the failure toast.
					if(obj.getString("status").equals("0")){//成功
						Toast.makeText(MeMainActivity.this, "上传成功",
								Toast.LENGTH_LONG).show();	
						MyApplication.getInstance().headSculpture = obj.getJSONObject("data").getString("tempImgPath");
						sendBroadcast(new Intent("photo"));
					}else{
						Toast.makeText(MeMainActivity.this, "上传失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MeMainActivity.this, "上传失败",
							Toast.LENGTH_LONG).show();
				}
				
				break;
			}
			case MESSAGE_ERROR: {
				Toast.makeText(MeMainActivity.this, "上传失败", Toast.LENGTH_LONG).show();
				break;
			}
			}
		};
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK: 
	        	//拿到本次按键的时间，记作secondTime
	            long secondTime = System.currentTimeMillis();  
	            //判断两次键的间隔，在2000毫秒内按下两次则退出程序，超过则提示再按一次
	            if ((secondTime - firstTime) > 2000) {
	                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
	                firstTime = secondTime;//更新firstTime
	                return true;
	            } else {
	                finish();
	                sendBroadcast(new Intent("loginout"));
	            }
	            break;
	    }
	    // Reached after the second press, and for every other key, so the superclass still handles
	    // the event.
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Recreated on every resume, so the exit dialog's callbacks dismiss the instance tied to
		// the current resume.
		dialog=new DialogUtilsss(this);
	}
}

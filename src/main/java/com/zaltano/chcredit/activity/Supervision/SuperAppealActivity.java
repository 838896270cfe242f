/*
 * Lets the user appeal a credit record passed in as a serialized dto: they edit a reason, fill two
 * more fields and attach up to six photos taken with the camera or picked from the gallery and
 * cropped. Each photo is scaled, kept as a Bitmap in listBitmap and saved as a numbered JPEG whose
 * path sits at the same index in listFilePath; the grid adapter shares both lists, and a "delete"
 * broadcast removes one entry and renumbers the files. Submitting posts every file as multipart
 * form data on a worker thread, whose handler reads the JSON reply, broadcasts "history" and
 * "appeal" on success and closes the screen a second later.
 */
package com.zaltano.chcredit.activity.Supervision;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.Me.CropImgAct;
import com.zaltano.chcredit.adapter.SuperGirdAdapter;
import com.zaltano.chcredit.bean.FunItem;
import com.zaltano.chcredit.bean.SuperChooseDto;
import com.zaltano.chcredit.utils.Common;
import com.zaltano.chcredit.utils.DialogUtilsss;
import com.zaltano.chcredit.utils.FileUtils;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.ImageUtils;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.SelectPicUtil;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.utils.YDSportBottomDialog;
import com.zaltano.chcredit.view.NoScrollGridView;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperAppealActivity extends BaseActivity implements View.OnClickListener{


	/**
	 * listBitmap and listFilePath are parallel: index i of one matches index i of the other, and
	 * the file at listFilePath index i is named i+1 .jpg; the adapter, the upload loop and the
	 * delete receiver all rely on this pairing.
	 */
	private List<Bitmap> listBitmap = new ArrayList<Bitmap>();
	private List<String> listFilePath = new ArrayList<String>();
	private List<ImageView> photoViews = new ArrayList<ImageView>();
	private Animation animation;//动画
	private LayoutAnimationController lac;
	private NoScrollGridView gridView;
	private SuperGirdAdapter superGirdAdapter;
	private ImageView iv_super_photo;
	/**
	 * Created in onResume rather than init, so it is set from the first resume onward; the
	 * empty-reason prompt uses it.
	 */
	private DialogUtilsss dialog;
	private SuperChooseDto superChooseDto;
	private RollProgressbar rollProgressbar;
	/**
	 * what codes the upload thread sends to handler; 1 and 2 are also reused by handleTime, which
	 * is a separate Handler.
	 */
	private static final int MESSAGE_ERROR =1;
	private static final int MESSAGE_SUCCESS =2;
	private LinearLayout ll_appeal_over;
	private EditText et_appeal_reason;
	private EditText et_appeal_waits;
	private EditText et_appeal_waitsphone;
	private ArrayList<FunItem> menuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super_apppeal);
		init();
	}




	/**
	 * 初始化
	 */
	public void init(){
		// The caller must put a SuperChooseDto under "dto"; without it superChooseDto stays null
		// and the getDescr call below cannot run.
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			superChooseDto = (SuperChooseDto) bundle.getSerializable("dto");
		}
		//动画
		animation = AnimationUtils.loadAnimation(SuperAppealActivity.this, R.anim.trants);
		// The controller animates grid children in order, each starting 0.3 of the animation's
		// duration after the previous; it is reapplied whenever a photo is added.
		lac = new LayoutAnimationController(animation);
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		lac.setDelay(0.3f);
		// menuList must exist before the photo button is tapped, because showBottomDialog hands it
		// to the bottom dialog.
		initMent();
		rollProgressbar = new RollProgressbar(this);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		regisReceive();
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}});
		ll_appeal_over = (LinearLayout) findViewById(R.id.ll_appeal_over);
		ll_appeal_over.setOnClickListener(this);
		et_appeal_reason = (EditText) findViewById(R.id.et_appeal_reason);
		et_appeal_waits = (EditText) findViewById(R.id.et_appeal_waits);
		et_appeal_waitsphone = (EditText) findViewById(R.id.et_appeal_waitsphone);
		iv_super_photo = (ImageView) findViewById(R.id.iv_super_photo);
		iv_super_photo.setOnClickListener(this);

		et_appeal_reason.setText(superChooseDto.getDescr());

		
		gridView =  (NoScrollGridView) findViewById(R.id.gridView);
		superGirdAdapter = new SuperGirdAdapter(SuperAppealActivity.this, listBitmap, listFilePath);
		gridView.setAdapter(superGirdAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				if(ViewUtils.isFastClick()){ return;}
				// The viewer gets the bitmaps through the application singleton, which holds this
				// same list object, and only the tapped position travels in the intent under
				// "bitmap".
				MyApplication.getInstance().listBitmap = listBitmap;
				System.out.println("-----dian--------------");
				Intent intent = new Intent(SuperAppealActivity.this,SuperPhotoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("bitmap", arg2);
				intent.putExtras(bundle);
				startActivity(intent);
			}});

		// Despite its name, passwordListener watches the appeal reason field.
		et_appeal_reason.addTextChangedListener(passwordListener());
	}

	private TextWatcher passwordListener(){
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Fires only when the length equals exactly 120, so the toast shows on
					// reaching 120 and not on every later keystroke; nothing is cut off here.
					if(s.length() == 120){//字数达到120时弹出提示
						Toast.makeText(SuperAppealActivity.this,"已超过字数限制",Toast.LENGTH_SHORT).show();
					}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
							
			}
			
			@Override
			public void afterTextChanged(Editable s) {
								
			}
		};
	}
	
	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.iv_super_photo:
			if(ViewUtils.isFastClick()){ return;}
			// True only for sizes 0 to 5; with 6 photos the limit toast shows instead of the menu.
			if (listBitmap.size() <= 6 && listBitmap.size() != 6) {
				showBottomDialog();
			}else{
				Toast.makeText(SuperAppealActivity.this,"最多上传6张照片",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_appeal_over:
			if(ViewUtils.isFastClick()){ return;}

			// A reason of only spaces counts as empty after trim.
			if (et_appeal_reason.getText().toString().trim().equals("")) {
				dialog.showOneButton("提示", "请输入申诉原因", R.drawable.ic_launcher,"确定", new android.view.View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						dialog.diss();

					}});
			}else{
				// The progress bar is shown before the upload thread starts; both handler branches
				// hide it again.
				rollProgressbar.showProgressBar("");
				commit();
			}
			break;

		default:
			break;
		}
	}

	private void  showBottomDialog(){
		YDSportBottomDialog message1=new YDSportBottomDialog(SuperAppealActivity.this, menuList);
		message1.show();
	}

		private void initMent(){
			menuList=new ArrayList<FunItem>();//设置照片对话框菜单
			// Camera item: the full image is written to the fixed path from getPhotopath with
			// request code 1, so each capture overwrites the last temp file, which
			// onActivityResult copies at once to a numbered file.
			FunItem i = new FunItem("照相", new FunItem.ClickLisener() {
				@Override
				public void onclick() {
					if (listBitmap.size() <= 6 && listBitmap.size() != 6) {
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
						File out = new File(getPhotopath());
						Uri uri = Uri.fromFile(out);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						intent.putExtra("orientation", 180);
						startActivityForResult(intent, 1);

					}else{
						Toast.makeText(SuperAppealActivity.this,"最多上传6张照片",Toast.LENGTH_SHORT).show();
					}


				}
			});
			menuList.add(i);
			FunItem i1 = new FunItem("从相册获取 ", new FunItem.ClickLisener() {
				@Override
				public void onclick() {
					ImageUtils.openLocalImage(SuperAppealActivity.this);
				}
			});
			menuList.add(i1);
	}



	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Request code 1 is the camera capture, 5002 a gallery pick and 5003 the crop result.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				gridView.setVisibility(View.VISIBLE);

				// Scaled to 400x700 for portrait or 700x400 for landscape before keeping it in
				// memory.
				Bitmap bmp = getBitmapFromUrl(getPhotopath(), 400,700);
				System.out.println("-------bitmap1------------"+bmp.getByteCount());
				listBitmap.add(bmp);
				// Named by the list size after adding, so the first photo becomes 1.jpg and the
				// third 3.jpg, matching index plus one.
				String filePath =  Environment.getExternalStorageDirectory() + "/zaltano/"+listBitmap.size()+".jpg";
				FileUtils.saveBitmapToJPG(new File(filePath), bmp);
				listFilePath.add(filePath);
				for (int i = 0; i < listFilePath.size(); i++) {
					System.out.println("-----------1-------"+listFilePath.get(i));
				}
				gridView.setLayoutAnimation(lac);
				superGirdAdapter.notifyDataSetChanged();
			}

		}else if(requestCode == 5002){
			System.out.println("-------GET_IMAGE_FROM_PHONE-------------");
			if(data == null || data.getData() == null) {return;}
			// The grid is hidden while cropping and shown again whether the crop succeeds or is
			// cancelled.
			gridView.setVisibility(View.GONE);
			Intent intent1 = new Intent(this, CropImgAct.class);
			// The crop screen gets a file path resolved from the picked Uri and the output name
			// imageTest.jpg, the same name getPhotopath returns.
			intent1.putExtra("imgPath", SelectPicUtil.getImagePath(data.getData(), this));
			intent1.putExtra("fileName", "imageTest.jpg");
			startActivityForResult(intent1, 5003);

		}else if(requestCode == 5003){
			// A cancelled crop restores the grid and adds nothing.
			if (resultCode != RESULT_OK) { gridView.setVisibility(View.VISIBLE); return; }
			System.out.println("-----------file------"+data.getExtras().getString("fileName"));
			Bitmap bmp = getBitmapFromUrl(getPhotopath(), 400,700);
			System.out.println("-------bitmap1------------"+bmp.getByteCount());
			listBitmap.add(bmp);
			String filePath =  Environment.getExternalStorageDirectory() + "/zaltano/"+listBitmap.size()+".jpg";
			FileUtils.saveBitmapToJPG(new File(filePath), bmp);
			listFilePath.add(filePath);
			gridView.setVisibility(View.VISIBLE);
			gridView.setLayoutAnimation(lac);
			superGirdAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Returns the fixed temp image path, creating the folder first; mkdirs simply returns false
	 * when it already exists.
	 */
	private String getPhotopath() {
		String pathUrl=Environment.getExternalStorageDirectory()+"/zaltano/";//存放照片的文件夹
		String imageName="imageTest.jpg";//照片的命名
		File file=new File(pathUrl);
		file.mkdirs();// 创建文件夹

		return pathUrl+imageName;

	}

	/**
	 * Scales each axis on its own to exactly width x height for portrait images or height x width
	 * for landscape, so aspect ratio is not kept: 3000x4000 gives factors 400/3000 and 700/4000,
	 * i.e. 400x700; 4000x3000 gives 700/4000 and 400/3000, i.e. 700x400. The full-size decode is
	 * recycled after the copy.
	 */
	private Bitmap getBitmapFromUrl(String url,
	double width, double height) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(url);
		options.inJustDecodeBounds = false;
		int mWidth = bitmap.getWidth();
		int mHeight = bitmap.getHeight();
		// create a matrix object
		Matrix matrix = new Matrix();
		float scaleWidth;
		float scaleHeight;
		if (mWidth<=mHeight) {
			scaleWidth = (float) (width / mWidth);
			scaleHeight = (float) (height / mHeight);
		}else{
			scaleWidth = (float) (height / mWidth);
			scaleHeight = (float) (width / mHeight);
		}
		//缩放
		matrix.postScale(scaleWidth, scaleHeight);
		//创建对象
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight, matrix,true);
		//回收对象
		bitmap.recycle();
		return newBitmap;
	}
	private SignRecive signReceive;
	public void regisReceive(){
		signReceive=new SignRecive();
		IntentFilter intent=new IntentFilter();
		intent.addAction("delete");
		// Only senders holding the app's BROADCAST permission can reach this receiver.
		registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
	}
	private void unRegistReceiver(){
		unregisterReceiver(signReceive);
	}
	/**
	 * Handles "delete" broadcasts carrying the photo index as int extra "num".
	 */
	class SignRecive extends BroadcastReceiver{
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if(arg1.getAction().equals("delete")){
				System.out.println("-------guangbo------------");
				Bundle bundle = arg1.getExtras();
				if (bundle!=null) {
					int num = bundle.getInt("num");
					System.out.println("------------num-----"+num);
					// An index outside either list is ignored.
					if (num < 0 || num >= listBitmap.size() || num >= listFilePath.size()) {
						return;
					}
					// Bitmap, file and path are removed at the same index to keep the two lists
					// paired.
					listBitmap.remove(num);
					deleteFile(new File(listFilePath.get(num)));
					listFilePath.remove(num);
					System.out.println("----------size--------"+listBitmap.size());
					// Renumbers the remaining files: after deleting 2.jpg from 1, 2, 3, the paths
					// are 1.jpg and 3.jpg, and 3.jpg is renamed to 2.jpg. Going upward works
					// because the file at index i always has a number of at least i+1, so its
					// target is already free.
					for (int i = 0; i < listFilePath.size(); i++) {
						renameToNewFile(listFilePath.get(i),Environment.getExternalStorageDirectory() + "/zaltano/"+(i+1)+".jpg"); //修改文件名称

					}
					//单独开辟一个循环  修改listfilepath的值
					for (int i = 0; i < listFilePath.size(); i++) {
						listFilePath.set(i, Environment.getExternalStorageDirectory() + "/zaltano/"+(i+1)+".jpg");
						System.out.println("--------3--------"+listFilePath.get(i));
					}
					superGirdAdapter.notifyDataSetChanged();
				}

			}
		}

	}
	
	/**
	 * Runs the upload on a new thread, reading the three fields and the record id there and
	 * passing them with the base address to HttpParamss.getAppealParams to build the request URL.
	 */
	private void commit(){
		new Thread() {
			public void run() {
				String strUrl = HttpParamss.getAppealParams("http://203.0.113.10:38082/api/appeal", et_appeal_reason.getText().toString().trim(), et_appeal_waits.getText().toString().trim(), et_appeal_waitsphone.getText().toString().trim(), superChooseDto.getCreditRecords_Id());
				System.out.println("---------strUrl------------"+strUrl);

				String end = "\r\n";
				String twoHyphens = "--";
				// The boundary must match the Content-Type header: each part opens with two
				// hyphens plus boundary plus CRLF, and the body ends with the boundary wrapped in
				// hyphens.
				String boundary = "*****";
				HttpURLConnection con = null;
				DataOutputStream ds = null;
				FileInputStream fStream = null;
				InputStream is = null;
				try {
					URL url = new URL(strUrl);
					con = (HttpURLConnection) url.openConnection();
					con.setDoOutput(true);
					con.setDoInput(true);
					con.setUseCaches(false);
					con.setRequestMethod("POST");
					con.setRequestProperty("Connection", "Keep-Alive");
					con.setRequestProperty("Charset", "UTF-8");
					con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

					// The policy applies to this worker thread only and just logs violations.
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
							.penaltyLog().build();//解决严苛模式
					StrictMode.setThreadPolicy(policy);

					ds = new DataOutputStream(con.getOutputStream());
					for (int i=0;i<listFilePath.size();i++) {
						ds.writeBytes(twoHyphens + boundary + end);
						// Every part uses field name file, with a file name made of the formatted
						// current time and the index.
						ds.writeBytes("Content-Disposition: form-data; "+"name=\"file\";filename=\""+ Common.formatDateAll(Calendar.getInstance().getTime())+"_"+i+".jpg" +"\"" + end);
						ds.writeBytes(end);

						fStream = new FileInputStream(listFilePath.get(i));

						int bufferSize = 8192;
						byte[] buffer = new byte[bufferSize];
						int length = -1;
						while ((length = fStream.read(buffer)) != -1) {
							ds.write(buffer, 0, length);
						}
						// Closed per file; finally also closes the last stream if an exception
						// stops the loop.
						fStream.close();
						ds.writeBytes(end);
					}

					ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
					ds.flush();
					ds.close();

					is = con.getInputStream();
					InputStreamReader in = new InputStreamReader(is);
					BufferedReader buffer = new BufferedReader(in);
					String inputLine = null;
					StringBuffer b = new StringBuffer();
					while ((inputLine = buffer.readLine()) != null) {
						b.append(inputLine);
					}
					is.close();
					Message msg=new Message();
					msg.what=MESSAGE_SUCCESS;
					Bundle bundle = new Bundle();
					bundle.putString("result", b.toString().trim());
					msg.setData(bundle);
					handler.sendMessage(msg);
					System.out.println("---------gggggg-----------"+b.toString());

				} catch (Exception e) {
					// Any failure, including an HTTP error status that makes getInputStream throw,
					// reports MESSAGE_ERROR.
					handler.sendEmptyMessage(MESSAGE_ERROR);
				} finally {
					closeQuietly(fStream);
					closeQuietly(ds);
					closeQuietly(is);
					if (con != null) {
						con.disconnect();
					}
				}
			};
		}.start();
	}


	/**
	 * Created on the main thread, so handleMessage runs on the UI thread and may touch views.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SUCCESS:
				rollProgressbar.disProgressBar();
				String str = msg.getData().getString("result");
				try {
					JSONObject jsonObject = new JSONObject(str);
					// status "0" means success; any other status shows the server's errorMsg, and
					// a reply that is not JSON or lacks a key ends in the failure toast.
					if (jsonObject.getString("status").equals("0")) {
						Toast.makeText(SuperAppealActivity.this,"上传成功",Toast.LENGTH_LONG).show();
						sendBroadcast(new Intent("history"));
						sendBroadcast(new Intent("appeal"));
						// Finishing is delayed by superTime so the toast is seen first.
						superTime();
					}else{
						Toast.makeText(SuperAppealActivity.this,jsonObject.getString("errorMsg"),Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(SuperAppealActivity.this,"上传失败",Toast.LENGTH_LONG).show();
				}
				break;
			case MESSAGE_ERROR:
				rollProgressbar.disProgressBar();
				Toast.makeText(SuperAppealActivity.this,"上传失败",Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};


	@Override
	protected void onResume() {
		super.onResume();
		// A new dialog helper is built on every resume.
		dialog =new DialogUtilsss(SuperAppealActivity.this);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes the numbered copies and the temp image when leaving by back; other exits leave
		// them on disk.
		for (int i = 0; i < listFilePath.size(); i++) {
			deleteFile(new File(listFilePath.get(i)));
		}
		deleteFile(new File(Environment.getExternalStorageDirectory() + "/zaltano/"+"imageTest.jpg"));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegistReceiver();
		// Recycles every bitmap, including those the viewer reached through the application
		// singleton, since it is the same list.
		for (int i = 0; i < listBitmap.size(); i++) {
			listBitmap.get(i).recycle();
		}
	}

	/**
	 * Skips null and swallows IOException so finally can go on closing the other streams.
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
	 * renameTo returns false on failure; the result is only printed and the caller ignores it.
	 */
	private boolean renameToNewFile(String src, String dest) {
		File srcDir = new File(src);
		boolean isOk = srcDir.renameTo(new File(dest));
		System.out.println("renameToNewFile is OK ? :"+isOk);
		return isOk;
	}

	/**
	 * Deletes recursively; for a plain file the second delete just returns false.
	 */
	public void deleteFile(File file){
		if(file.exists()){
			if (file.isFile()){
				file.delete();
			}else if(file.isDirectory()){
				File[] files = file.listFiles();
				for(int i=0;i<files.length;i++){
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}
	/**
	 * Waits one second on a worker thread, then posts what=1 to handleTime, which finishes the
	 * activity on the UI thread.
	 */
	public void superTime() {


		new Thread(new Runnable() {

			@Override
			public void run() {
				Message message;
				try {
					Thread.sleep(1000);
					message = handleTime.obtainMessage();
					message.what = 1;
					handleTime.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}
	private Handler handleTime = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;

			if(what == 1){
				finish();
			}

		}
	};

}

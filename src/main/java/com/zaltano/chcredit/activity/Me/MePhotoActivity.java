/*
 * Lets the user replace their avatar. The current image is loaded from the server path held in
 * MyApplication.headSculpture. Tapping it opens a bottom menu whose entries call ImageUtils for
 * the camera or the gallery. Results with request codes 5001 and 5002 are sent to CropImgAct with
 * request 5003 and the file name "logo.jpg". A 5003 result is decoded and shown, then
 * Constant.SDCARD_DIR + "logo.jpg" is uploaded as a multipart POST on a background thread. handler
 * parses the reply on the main thread, stores the returned tempImgPath and broadcasts "photo".
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.FunItem;
import com.zaltano.chcredit.utils.Common;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.FileUtil;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.ImageUtils;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.SelectPicUtil;
import com.zaltano.chcredit.utils.YDSportBottomDialog;
import com.zaltano.chcredit.utils.YDUtil;
import com.zaltano.chcredit.view.CircularImage;

import java.io.BufferedReader;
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

public class MePhotoActivity extends BaseActivity {

	private ImageView iv_photo;
	private ArrayList<FunItem> menuList;
	private String photourl;
	
	/**
	 * The what codes that commit's thread sends to handler for a failed or a completed upload.
	 */
	private final static int MESSAGE_ERROR = 1;
	private final static int MESSAGE_SUCCESS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_photo);
		init();
	}
	
	public void init(){
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		initMent();
		
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		// The avatar path in MyApplication is appended to the image endpoint as is, without any
		// encoding.
		YDUtil.setImage(iv_photo, "http://203.0.113.10:38082/api/getImage?imagePath=" + MyApplication.getInstance().headSculpture);
		
		iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBottomDialog();
			}
		});
	}
	
	//展示底部对话框
    private void showBottomDialog() {
        YDSportBottomDialog bottomDialog = new YDSportBottomDialog(this, menuList);
        bottomDialog.show();
    }

    /**
     * 初始化底部对话框
     */
    private void initMent() {
        // Each entry only calls into ImageUtils; the chosen picture comes back through
        // onActivityResult.
        menuList = new ArrayList<FunItem>();
        FunItem i = new FunItem("照相",
                new FunItem.ClickLisener() {
                    @Override
                    public void onclick() {
                    	ImageUtils.openCameraImage(MePhotoActivity.this);
                    }
                });
        menuList.add(i);
        FunItem i1 = new FunItem("从相册获取 ",
                new FunItem.ClickLisener() {
                    @Override
                    public void onclick() {
                    	ImageUtils.openLocalImage(MePhotoActivity.this);
                    }
                });
        menuList.add(i1);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any cancelled result, whatever its request code, deletes the file at the path taken from
		// ImageUtils.imageUriFromCamera and returns before the switch.
		if (resultCode == RESULT_CANCELED) {
			FileUtil.dele(new File(SelectPicUtil.getImagePath(ImageUtils.imageUriFromCamera, MePhotoActivity.this)));
			return ;
		}
		
		switch (requestCode) {
			// The 5001 branch reads the image location from the static
			// ImageUtils.imageUriFromCamera, not from data; both branches send CropImgAct the same
			// fileName "logo.jpg" and request code 5003.
			case 5001:
				if(ImageUtils.imageUriFromCamera!=null){
					Intent intent1 = new Intent(MePhotoActivity.this, CropImgAct.class);
					intent1.putExtra("imgPath", SelectPicUtil.getImagePath(ImageUtils.imageUriFromCamera, MePhotoActivity.this));
					intent1.putExtra("fileName", "logo.jpg");
					startActivityForResult(intent1, 5003);
				}
				break;
			case 5002:
				System.out.println("---------GET_IMAGE_FROM_PHONE---------------");
				// The 5002 branch takes a URI from data, which SelectPicUtil.getImagePath turns
				// into a file path before cropping; with no URI nothing happens.
				if(data!=null && data.getData()!=null){
					Intent intent1 = new Intent(MePhotoActivity.this, CropImgAct.class);
					intent1.putExtra("imgPath", SelectPicUtil.getImagePath(data.getData(), MePhotoActivity.this));
					intent1.putExtra("fileName", "logo.jpg");
					startActivityForResult(intent1, 5003);
				}
				break;
			case 5003:
				// The 5003 branch expects a fileName extra from the crop screen; that name is used
				// for display, while the upload reads a fixed path.
				System.out.println("-----------file------" + data.getExtras().getString("fileName"));
				showImagePhoto(data.getExtras().getString("fileName"));
				break;
			default:
				break;
		}
	}
	
	//修改头像
	private void showImagePhoto(String uri) {
		System.out.println("-------uri------------" + uri);
		// When the image cannot be decoded, the method stops here and nothing is uploaded.
		if (!showImagePhotos(iv_photo, uri)) {
			return;
		}
		commit();
	}
	private boolean showImagePhoto(CircularImage imageView, String imageUri) {
		imageView.setVisibility(View.VISIBLE);
		if (SelectPicUtil.getSmallBitmap(imageUri, 100, 100) == null) {
			Toast.makeText(MePhotoActivity.this, "文件格式不支持", Toast.LENGTH_SHORT).show();
			return false;
		}
		imageView.setImageBitmap(SelectPicUtil.getSmallBitmap(imageUri, 100, 100));
		return true;	
	}
	
	/**
	 * getSmallBitmap with 100×100 only tests whether the file decodes; the view then gets the full
	 * image from getBitmap. A false result means a toast and no upload.
	 */
	private boolean showImagePhotos(ImageView imageView, String imageUri) {
		imageView.setVisibility(View.VISIBLE);
		if (SelectPicUtil.getSmallBitmap(imageUri, 100, 100) == null) {
			Toast.makeText(MePhotoActivity.this, "文件格式不支持", Toast.LENGTH_SHORT).show();
			return false;
		}
		imageView.setImageBitmap(SelectPicUtil.getBitmap(imageUri));
		return true;	
	}
	
	private void commit() {
		new Thread() {
			@Override
			public void run() {
	
				// file	图片文件
				String strUrl = HttpParamss.getHeadParams("http://203.0.113.10:38082/api/modifyHeadSculpture");
				System.out.println("---------strUrl------------" + strUrl);
				// The body below is "--" + boundary + CRLF, a part header for the field "file", a
				// blank line, the raw file bytes, CRLF, and then "--" + boundary + "--" + CRLF;
				// the boundary must match the one in Content-Type.
				String end = "\r\n";
				String twoHyphens = "--";
				HttpURLConnection con = null;
				DataOutputStream ds = null;
				FileInputStream fStream = null;
				try {
					String boundary = "*****";
					URL url = new URL(strUrl);
					con = (HttpURLConnection) url.openConnection();
					con.setDoOutput(true);
					con.setDoInput(true);
					con.setUseCaches(false);
					con.setRequestMethod("POST");
					con.setRequestProperty("Connection", "Keep-Alive");
					con.setRequestProperty("Charset", "UTF-8");
					con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build(); //设置线程策略
					StrictMode.setThreadPolicy(policy);
					ds = new DataOutputStream(con.getOutputStream());
					ds.writeBytes(twoHyphens + boundary + end);
					// The uploaded name is Common.formatDateAll of the current time followed by
					// "_0.jpg".
					ds.writeBytes("Content-Disposition: form-data; " + "name=\"file\";filename=\"" + Common.formatDateAll(Calendar.getInstance().getTime()) + "_" + 0 + ".jpg" + "\"" + end);
					ds.writeBytes(end); // 结束 第二行

					System.out.println("----------logo----------" + Constant.SDCARD_DIR + "logo.jpg");
					// Reads the same "logo.jpg" name that was passed to the crop screen; renaming
					// one means renaming the other.
					fStream = new FileInputStream(Constant.SDCARD_DIR + "logo.jpg");
					/* 设置每次写入8192bytes */
					int bufferSize = 8192;
					// Copies up to 8192 bytes per read; the last read may return fewer, so only
					// length bytes are written each time.
					byte[] buffer = new byte[bufferSize];

					int length = -1;
					/* 从文件读取数据至缓冲区 */
					while ((length = fStream.read(buffer)) != -1) {
						/* 将资料写入DataOutputStream中 */
						ds.write(buffer, 0, length);

					}
					fStream.close();
					ds.writeBytes(end);
					ds.writeBytes(twoHyphens + boundary + twoHyphens + end); // 定义最后数据分隔线
					// The body must be flushed and closed before getInputStream, which completes
					// the request and waits for the reply.
					ds.flush();
					ds.close();
					
					/* 取得Response内容 */
					InputStream is = con.getInputStream();
					InputStreamReader in = new InputStreamReader(is);
					BufferedReader buff = new BufferedReader(in);

					String inputLine;
					StringBuffer b = new StringBuffer();

					// Lines are joined without separators and then trimmed, which works for a
					// reply that is one JSON object.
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
					// Any exception, such as an I/O failure or an HTTP error status that makes
					// getInputStream throw, is reported as a failed upload.
					handler.sendEmptyMessage(MESSAGE_ERROR);
				} finally {
					// The finally block closes whatever was opened, even if an exception ended the
					// try block early, and then disconnects.
					try { if (fStream != null) fStream.close(); } catch (Exception e) {}
					try { if (ds != null) ds.close(); } catch (Exception e) {}
					if (con != null) con.disconnect();
				}
			}
		}.start();
	}

	/**
	 * The handler is created on the main thread, so its toasts and the MyApplication update run
	 * there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_ERROR:
			
				Toast.makeText(MePhotoActivity.this, "上传失败", Toast.LENGTH_LONG).show();
				break;
			case MESSAGE_SUCCESS:
			
				String str = msg.getData().getString("result");	
				try {
					JSONObject jsonObject = new JSONObject(str);
					// Status "0" requires a data object with tempImgPath, which becomes the new
					// headSculpture; the "photo" broadcast carries no extras, and this screen
					// already shows the local image.
					if(jsonObject.getString("status").equals("0")) {
						JSONObject obj = jsonObject.getJSONObject("data");
						Toast.makeText(MePhotoActivity.this, "上传成功", Toast.LENGTH_LONG).show();
						MyApplication.getInstance().headSculpture = obj.getString("tempImgPath");
						Intent intent = new Intent("photo");
						sendBroadcast(intent);
					} else {
						Toast.makeText(MePhotoActivity.this, "上传失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is only logged; no toast is shown.
					e.printStackTrace();
				}
				
				break;
			default:
				break;
			}
		}
	};

}

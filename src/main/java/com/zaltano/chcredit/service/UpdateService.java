/*
 * When started, downloads an APK on a worker thread. Back on the main thread, it then opens the
 * system installer or shows a failure toast, and stops itself in both cases. The thread and the
 * handler share one Message: obj is the target file, and what is 1 only after the download
 * completes.
 */
package com.zaltano.chcredit.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 版本更新：把 Key_Down_Url 所指的新版安装包下载到 <存储>/zaltano/<Key_App_Name>.apk，
 * 下完交给系统安装
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra("Key_Down_Url");
		// If the Key_App_Name extra is missing, string concatenation gives the file name null.apk.
		final File apk = new File(Environment.getExternalStorageDirectory() + "/zaltano/", intent.getStringExtra("Key_App_Name") + ".apk");
		Toast.makeText(this, "正在下载新版本", Toast.LENGTH_SHORT).show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				message.obj = apk;
				try {
					apk.getParentFile().mkdirs();
					InputStream in = new URL(url).openStream();
					try {
						OutputStream out = new FileOutputStream(apk);
						try {
							byte[] buffer = new byte[8192];
							for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
								out.write(buffer, 0, len);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
					// This is set only after both streams close without error. Any exception
					// leaves what at 0, which the handler treats as failure.
					message.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/**
	 * Created when the service is constructed on the main thread, so handleMessage runs there and
	 * can start an activity and show toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile((File) msg.obj), "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
			} else {
				Toast.makeText(UpdateService.this, "下载失败", Toast.LENGTH_SHORT).show();
			}
			stopSelf();
		}
	};
}

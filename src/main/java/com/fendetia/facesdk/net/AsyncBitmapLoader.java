/*
 * Loads an image for an ImageView in up to three steps. It checks a soft-reference memory cache
 * keyed by URL, then a JPEG in the SDK temp folder, and otherwise starts a download thread. Any
 * bitmap found is also posted as message 0 to a BitmapLoadHandler built for that call with the
 * callback and view. getStreamFromURL performs the HTTP GET and returns the fully buffered body.
 */
package com.fendetia.facesdk.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.fendetia.facesdk.common.SDKConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings("all")
public class AsyncBitmapLoader {

	/**
	 * Maps each URL to a soft reference, so cached bitmaps can be reclaimed under memory pressure.
	 * Every lookup must therefore check for a null referent.
	 */
	HashMap bitmapCache = null;
	
	public AsyncBitmapLoader()
	{
		bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	protected InputStream getStreamFromURL(String url, Context context) {
		InputStream inputStream = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpWeiBoGet = new HttpGet(url);

		try {
			HttpResponse httpResponse = httpClient.execute(httpWeiBoGet);
			HttpEntity entity = httpResponse.getEntity();
			// Buffering reads the whole body into memory, so the stream stays readable after the
			// connection manager shuts down in finally.
			inputStream = new BufferedHttpEntity(entity).getContent();
			return inputStream;
		} catch (ClientProtocolException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		} catch (IllegalStateException e) {
			
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// Any of the caught exceptions ends here with null.
		return null;
	}

	/**
	 * 先查内存缓存和本地文件，都没有时启动线程下载
	 *
	 * @param context       上下文
	 * @param type          本地文件名(不含后缀)
	 * @param imageView     显示图片的控件
	 * @param url           缓存key及下载地址
	 * @param imageCallback 加载完成回调
	 * @return 已有的图片，需要下载时为null
	 */
	@SuppressLint("HandlerLeak")
	public Bitmap loadBitmap(Context context, String type, ImageView imageView,
			String url, ImageCallBack imageCallback) {
		final ImageCallBack mImageCallback = imageCallback;
		final String mUrl = url;
		final ImageView mImageView = imageView;
		Handler handler = new BitmapLoadHandler(this, mImageCallback, mImageView);
		// When the URL is cached but its bitmap was reclaimed, the file lookup is skipped and the
		// code falls through to a download.
		if(bitmapCache != null && bitmapCache.containsKey(url)) {
			SoftReference<Bitmap> soft = (SoftReference<Bitmap>) bitmapCache.get(url);
			Bitmap bt = soft.get();
			if(bt != null){
				handler.sendMessage(handler.obtainMessage(0, bt));
				return bt;
			}
		} else {
			// The file name is type plus ".JPEG", and the name match is case-sensitive. A missing
			// or unreadable folder skips straight to the download.
			String fileName = type + ".JPEG";
			File file = new File(SDKConfig.TEMP_PATH);
			File[] files = file.listFiles();
			if (files != null) {
				int indexes = 0;
				for(indexes=0;indexes<files.length;indexes++){
					if (fileName.equals(files[indexes].getName())) {
						break;
					}
				}
				if (indexes < files.length) {
					handler.sendMessage(handler.obtainMessage(0, BitmapFactory
							.decodeFile(SDKConfig.TEMP_PATH + "/" + type + ".JPEG")));
					// The file is decoded a second time for the return value, so the handler and
					// the caller get separate Bitmap objects.
					return BitmapFactory.decodeFile(SDKConfig.TEMP_PATH + "/" + type + ".JPEG");
				}
			}
		}
		

		// The handler and type are passed to the thread, and the null return tells the caller
		// nothing was available yet.
		new BitmapDownloadThread(this, mUrl, context, handler, type).start();

		return null;

	}

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}
}

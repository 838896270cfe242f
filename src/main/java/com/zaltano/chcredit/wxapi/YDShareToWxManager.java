/*
 * Shares a web page card to WeChat, either to a chat or to the timeline, through a single shared
 * instance. wechatShare creates and registers the API object, stores the texts in fields, and cuts
 * the description to 70 characters. It then loads the thumbnail on a new thread and posts it to
 * handler with what 1 and the target flag in arg1. handler builds the page message on its own
 * thread and sends it. A second call before handler runs overwrites the fields the first share
 * reads.
 */
package com.zaltano.chcredit.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.utils.StrUtil;
import com.zaltano.chcredit.utils.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class YDShareToWxManager {
	private IWXAPI wxApi;
	private int THUMB_SIZE = 150;
	private String title = "";
	private String content = "";
	private String imgUrl = "";
	private String webUrl = "";
	private boolean isRiZhi = false;

	private static YDShareToWxManager instance;

	public static YDShareToWxManager getInstance() {
		if (instance == null) {
			instance = new YDShareToWxManager();
			return instance;
		} else {
			return instance;
		}

	}

	public void wechatShare(final int flag, final Context context,final String tStr,final String cStr, final String imgStr,
			final String webStr) {

		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
		boolean isPaySupported = wxApi
				.registerApp("YOUR_WX_APP_ID");
		// A failed registration shows the install prompt, but the share still goes ahead.
		if (!isPaySupported) {
			Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
		}
 
		title = tStr;
		webUrl = webStr;

		imgUrl = imgStr;
 
	 	content = cStr;
 
	 	// Needs a non-null description. For example, a 100-character description is cut to its
	 	// first 70 characters.
	 	if (content.length() > 70)
			content = content.substring(0, 70);


		// The bitmap is loaded on a new thread so that downloading a remote image does not block
		// the caller. The bitmap is then handed to handler through the message.
		new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				// With no image URL, the bundled logo drawable is used as the thumbnail instead.
				if (StrUtil.isEmpty(imgUrl)) {
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logochenghui);
				}else{
					bitmap = Util.getbitmap(imgUrl);
				}
				 
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = flag;
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}
		}).start(); 
	}



	/**
	 * Bound to the Looper of the thread that constructed the instance, so the first getInstance
	 * call must come from a thread that has one.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				if(StrUtil.isEmpty(content))
					content = "【示例应用】";
				
				Bitmap bm = (Bitmap) msg.obj;
				WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = webUrl;
                WXMediaMessage wxmsg = new WXMediaMessage(webpage);
				wxmsg.description = content;// 发微信摘要

				if (StrUtil.isEmpty(title))
					title = "【示例应用】";
				// Flag 0 uses the title. Any other flag uses the description as the title unless
				// isRiZhi is true. For example, with flag 1 and isRiZhi false, a description of
				// "Hello" becomes the title "Hello".
				if (msg.arg1 == 0) {
					wxmsg.title = title;// 发送title
				} else {
					if(isRiZhi)
						wxmsg.title = title;
					else
						wxmsg.title = content;
				}
				
				// The thumbnail is scaled to 80 by 80 pixels, and the source bitmap is recycled
				// once the scaled copy exists.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, 80,80, true);
				bm.recycle();
				wxmsg.setThumbImage(thumbBmp);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as the request's transaction string.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = wxmsg;
				// Flag 0 sends to a chat session; any other value sends to the timeline.
				req.scene = msg.arg1 == 0 ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(req);
			}
		}
	};
}

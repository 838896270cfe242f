/*
 * Builds a full-screen, transparent popup holding four share tiles: WeChat chat, WeChat timeline,
 * QQ and QQ Zone. Each tile hands a fixed title, description, image and link to its share manager
 * singleton, then dismisses the popup. The constructor inflates the layout and creates the window.
 * showPop attaches the layout and shows it over the anchor. destroy dismisses the window and drops
 * it, so the next showPop builds a fresh one. A listener set through setOnDismissListener is
 * called whenever the window is dismissed.
 */
package com.zaltano.chcredit.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zaltano.chcredit.R;
import com.tencent.tauth.Tencent;

public class PopupYDShare {
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	private Context context;
	private View anchor;
	/**
	 * Created in the constructor, set to null by destroy, and rebuilt on demand by showPop, so it
	 * may be null between those calls.
	 */
	private PopupWindow popupWindow;
	/**
	 * Held in a field so that a window created later by onCreatePopupWindow still forwards dismiss
	 * events to it.
	 */
	private PopupWindow.OnDismissListener onDismissListener;
	private View viewBottom;

	private RelativeLayout rl_haoyou;
	private RelativeLayout rl_pengyouquan;
	private RelativeLayout rl_qq;
	private RelativeLayout rl_qqZone;
	private String title = "";
	private String content = "";
	private String imgUrl = "";
	private String webUrl = "";
	private Tencent mTencent;

	public PopupYDShare(Activity context, View anchor) {
		super();
		this.context = context;
		this.anchor = anchor;
		initView();
	}

	/**
	 * Stores the four share strings in fields, then builds the view and window the same way as the
	 * shorter constructor.
	 */
	public PopupYDShare(Activity context, View anchor, String tStr, String cStr,
			String imgStr, String webStr) {
		super();
		this.context = context;
		this.anchor = anchor;
		this.title = tStr;
		this.content = cStr;
		this.imgUrl = imgStr;
		this.webUrl = webStr;
		initView();
	}

	/**
	 * Must run before showPop, because showPop uses viewBottom and expects the tile listeners to
	 * be in place.
	 */
	private void initView() {
		viewBottom = LayoutInflater.from(context).inflate(
				R.layout.popup_share_view, null);

		rl_haoyou = (RelativeLayout) viewBottom.findViewById(R.id.rl_haoyou);
		rl_pengyouquan = (RelativeLayout) viewBottom
				.findViewById(R.id.rl_pengyouquan);
		rl_qq = (RelativeLayout) viewBottom.findViewById(R.id.rl_qq);
		rl_qqZone = (RelativeLayout) viewBottom.findViewById(R.id.rl_qqZone);

		// Flag 0 tells YDShareToWxManager to send to a WeChat chat. The next tile passes 1, which
		// selects the timeline.
		rl_haoyou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YDShareToWxManager.getInstance().wechatShare(0, context,"示例应用", "下载示例应用", "http://pic37.nipic.com/20140122/2531170_193011172000_2.jpg", "http://203.0.113.10:8080/resources/app/ExampleApp.apk");
				PopupYDShare.this.destroy();
			}
		});
		rl_pengyouquan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YDShareToWxManager.getInstance().wechatShare(1, context,"示例应用", "下载示例应用", "http://pic37.nipic.com/20140122/2531170_193011172000_2.jpg", "http://203.0.113.10:8080/resources/app/ExampleApp.apk");
				PopupYDShare.this.destroy();
			}
		});
		rl_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YDShareToQQManager.getInstance().qqShare(context,"示例应用", "下载示例应用", "http://pic37.nipic.com/20140122/2531170_193011172000_2.jpg", "http://203.0.113.10:8080/resources/app/ExampleApp.apk");
				PopupYDShare.this.destroy();
			}
		});
		rl_qqZone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YDShareToQQZoneManager.getInstance().qzoneShare(context,"示例应用", "下载示例应用", "http://pic37.nipic.com/20140122/2531170_193011172000_2.jpg", "http://203.0.113.10:8080/resources/app/ExampleApp.apk");
				PopupYDShare.this.destroy();
			}
		});

		// Creating the window here means the first showPop takes neither rebuild branch and shows
		// this window directly.
		onCreatePopupWindow(); 
	}

	/******************************
	 * 显示弹层
	 ******************************/
	public void showPop() {
		try {
			// A window that is already showing is dismissed and replaced, so calling showPop twice
			// leaves one popup visible rather than two.
			if (popupWindow == null) {
				onCreatePopupWindow();
			} else if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
				onCreatePopupWindow();
			}
			// Replaces the empty placeholder view the window was created with.
			popupWindow.setContentView(viewBottom);
			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);

			View parent = viewBottom.findViewById(R.id.ll_parent);

			// Bound on every showPop because the window, and possibly the listeners, are recreated
			// each time.
			parent.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							PopupYDShare.this.destroy();
							// Returning false leaves the back event unconsumed after the popup is
							// closed.
							return false;
						}
					}

					return false;
				}
			});

			// Taps on the root layout outside the tiles close the popup. Tiles have their own
			// click listeners, so their clicks are handled there instead.
			parent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PopupYDShare.this.destroy();
				}
			});

			popupWindow.update();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private PopupWindow onCreatePopupWindow() {
		 
		// Placeholder content that fills the parent. showPop swaps it for the inflated layout.
		android.view.View view = new android.view.View(context);
		android.view.ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);

		popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setTouchable(true);
		// A focusable window receives key events, which the back key listener in showPop depends
		// on.
		popupWindow.setFocusable(true);

		// Reads the field at dismiss time, so a listener set after this window was created is
		// still called.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (onDismissListener != null) {
					onDismissListener.onDismiss();
				}
			}
		});

		popupWindow.setOutsideTouchable(true);

		// A transparent background leaves the screen behind visible everywhere except the inflated
		// layout.
		popupWindow.setBackgroundDrawable(new ColorDrawable(context
				.getResources().getColor(R.color.transparent)));

		popupWindow.setAnimationStyle(R.style.ShareAnimation);
		popupWindow.setAnimationStyle(0);

		popupWindow.update();
		return popupWindow;
	}

	/**
	 * Dismissing triggers the dismiss listener. Clearing the field makes a later showPop build a
	 * new window.
	 */
	public void destroy() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/******************************
	 * 对外接口
	 ******************************/
	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
		// On the current window this replaces the forwarding listener with the given one directly.
		// Either way, the given listener runs on dismiss.
		if (popupWindow != null) {
			popupWindow.setOnDismissListener(onDismissListener);
		}
	}

}

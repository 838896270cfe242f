/*
 * Collects a credit-keeping declaration and submits it. Two TextViews open bottom menus through
 * choose, which records a one-based id in the view's tag, and chosenId reads that id back when the
 * submit row is pressed. commit posts the URL built by HttpParamss on a background thread and
 * handles the reply on the main thread. On success it broadcasts "history" and closes the screen.
 * choose, chosenId and commit are static and package-visible, so SuperReportActivity reuses them
 * with its own views.
 */
package com.zaltano.chcredit.activity.Supervision;

import android.app.Activity;
import android.content.Intent;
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
import com.zaltano.chcredit.bean.FunItem;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.DialogUtilsss;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.utils.YDSportBottomDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 守信申报: 申报理由、类型、守信事项、发生时间、证明人及电话，提交后出现在反馈历史里
 */
public class SuperDeclareActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_declare_reason, et_declare_time, et_declare_waits, et_declare_waitsphone;
	private TextView tv_declare_type, tv_declare_constants;
	/**
	 * Assigned in onResume, which runs before any click can reach onClick, so the empty-reason
	 * branch finds it set.
	 */
	private DialogUtilsss dialog;
	private RollProgressbar rollProgressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super_declare);
		init();
	}

	public void init() {
		rollProgressbar = new RollProgressbar(this);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		et_declare_reason = (EditText) findViewById(R.id.et_declare_reason);
		et_declare_time = (EditText) findViewById(R.id.et_declare_time);
		et_declare_waits = (EditText) findViewById(R.id.et_declare_waits);
		et_declare_waitsphone = (EditText) findViewById(R.id.et_declare_waitsphone);
		tv_declare_type = (TextView) findViewById(R.id.tv_declare_type);
		tv_declare_type.setOnClickListener(this);
		tv_declare_constants = (TextView) findViewById(R.id.tv_declare_constants);
		tv_declare_constants.setOnClickListener(this);
		findViewById(R.id.ll_declare_over).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_declare_type:
			choose(this, R.array.declare_type, tv_declare_type);
			break;
		case R.id.tv_declare_constants:
			choose(this, R.array.declare_constants, tv_declare_constants);
			break;
		case R.id.ll_declare_over:
			// Only the submit path is throttled; the two menu rows open on every tap.
			if (ViewUtils.isFastClick()) { return; }
			// Only the reason is required; time, witness, phone and both menu choices may be
			// empty.
			if (et_declare_reason.getText().toString().trim().equals("")) {
				dialog.showOneButton("提示", "请输入申报理由", R.drawable.ic_launcher, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.diss();
					}
				});
			} else {
				rollProgressbar.showProgressBar("");
				// Each menu that was never used adds "" for its id, because chosenId falls back to
				// an empty string.
				commit(this, rollProgressbar, HttpParamss.getDeclareParams("http://203.0.113.10:38082/api/declare",
						et_declare_reason.getText().toString().trim(), et_declare_time.getText().toString().trim(),
						et_declare_waits.getText().toString().trim(), et_declare_waitsphone.getText().toString().trim(),
						chosenId(tv_declare_type), chosenId(tv_declare_constants)));
			}
			break;
		default:
			break;
		}
	}

	/** 底部菜单列出数组里的选项，选中的显示在textView上，其序号（从1起）作为id记在tag里 */
	static void choose(Activity activity, int arrayId, final TextView textView) {
		final String[] names = activity.getResources().getStringArray(arrayId);
		ArrayList<FunItem> menuList = new ArrayList<FunItem>();
		for (int i = 0; i < names.length; i++) {
			// Each item captures its own id; the array index is id - 1. Example: picking the
			// second of three names shows names[1] and stores the tag "2".
			final int id = i + 1;
			menuList.add(new FunItem(names[i], new FunItem.ClickLisener() {
				@Override
				public void onclick() {
					textView.setText(names[id - 1]);
					textView.setTag(String.valueOf(id));
				}
			}));
		}
		// The dialog shows items in array order, so the position in the menu matches the stored
		// id.
		new YDSportBottomDialog(activity, menuList).show();
	}

	/** 选中项的id，未选为"" */
	static String chosenId(TextView textView) {
		// choose stores only String tags, so the cast holds for views set up through it; a view
		// never chosen returns "".
		return textView.getTag() == null ? "" : (String) textView.getTag();
	}

	/** 子线程里提交url；回到主线程后，成功则提示并刷新反馈历史（"history"广播）、关闭界面，否则提示原因 */
	static void commit(final Activity activity, final RollProgressbar rollProgressbar, final String url) {
		// Created on the calling thread, the main thread when reached from a click, so
		// handleMessage can touch the activity and its views.
		final Handler handle = new Handler() {
			public void handleMessage(Message msg) {
				rollProgressbar.disProgressBar();
				String response = (String) msg.obj;
				// A null or empty reply counts as a network error without any parsing.
				if (response != null && !response.equals("")) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getString("status").equals("0")) {
							Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
							// Sent before finish so a receiver listening for "history" can refresh
							// the feedback list.
							activity.sendBroadcast(new Intent("history"));
							activity.finish();
						} else {
							Toast.makeText(activity, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply that is not valid JSON, or lacks status or errorMsg, lands here
						// with the same message as an empty reply.
						Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the reply string goes back to the handler as msg.obj.
				String json = CiInfoHttpConnect.sendPublicPost(url);
				Message message = handle.obtainMessage();
				message.obj = json;
				handle.sendMessage(message);
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new dialog helper is made on each resume.
		dialog = new DialogUtilsss(SuperDeclareActivity.this);
	}
}

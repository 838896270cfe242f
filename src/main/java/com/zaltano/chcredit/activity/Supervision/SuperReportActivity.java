/*
 * Collects a dishonesty report and submits it through SuperDeclareActivity's static helpers.
 * choose fills the single menu field, and chosenId reads its id back. commit posts the request and
 * shows the outcome, and on success it broadcasts "history" and finishes. Only the report content
 * is required before sending.
 */
package com.zaltano.chcredit.activity.Supervision;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.DialogUtilsss;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

/**
 * 失信举报: 举报内容、失信事项、被举报人及其信息、发生时间、证明人及电话、是否匿名，提交后出现在反馈历史里
 */
public class SuperReportActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_report_reason, et_report_defendant, et_report_information, et_report_time,
			et_report_waits, et_report_waitsphone;
	private TextView tv_report_constants;
	/**
	 * Its state goes to the server as the string "true" or "false".
	 */
	private CheckBox cb_report_anonymous;
	private DialogUtilsss dialog;
	/**
	 * Shown before submitting and hidden by the shared commit handler once the reply arrives.
	 */
	private RollProgressbar rollProgressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super_report);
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
		et_report_reason = (EditText) findViewById(R.id.et_report_reason);
		et_report_defendant = (EditText) findViewById(R.id.et_report_defendant);
		et_report_information = (EditText) findViewById(R.id.et_report_information);
		et_report_time = (EditText) findViewById(R.id.et_report_time);
		et_report_waits = (EditText) findViewById(R.id.et_report_waits);
		et_report_waitsphone = (EditText) findViewById(R.id.et_report_waitsphone);
		cb_report_anonymous = (CheckBox) findViewById(R.id.cb_report_anonymous);
		tv_report_constants = (TextView) findViewById(R.id.tv_report_constants);
		tv_report_constants.setOnClickListener(this);
		findViewById(R.id.ll_report_over).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_report_constants:
			// Stores the chosen one-based id in the view's tag, where chosenId reads it at submit
			// time.
			SuperDeclareActivity.choose(this, R.array.report_constants, tv_report_constants);
			break;
		case R.id.ll_report_over:
			// A tap that ViewUtils.isFastClick flags is ignored here; the menu row is not
			// throttled.
			if (ViewUtils.isFastClick()) { return; }
			// Only the report content is checked; defendant, information, time, witness and phone
			// may be empty.
			if (et_report_reason.getText().toString().trim().equals("")) {
				dialog.showOneButton("提示", "请输入举报内容", R.drawable.ic_launcher, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.diss();
					}
				});
			} else {
				rollProgressbar.showProgressBar("");
				// "" + isChecked() turns the checkbox into "true" or "false"; an unused menu gives
				// "" as its id.
				SuperDeclareActivity.commit(this, rollProgressbar, HttpParamss.getReportParams("http://203.0.113.10:38082/api/report",
						et_report_reason.getText().toString().trim(), et_report_time.getText().toString().trim(),
						et_report_waits.getText().toString().trim(), et_report_waitsphone.getText().toString().trim(),
						et_report_defendant.getText().toString().trim(), et_report_information.getText().toString().trim(),
						"" + cb_report_anonymous.isChecked(), SuperDeclareActivity.chosenId(tv_report_constants)));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Assigned on every resume, so it exists before any click reaches the empty-content
		// dialog.
		dialog = new DialogUtilsss(SuperReportActivity.this);
	}
}

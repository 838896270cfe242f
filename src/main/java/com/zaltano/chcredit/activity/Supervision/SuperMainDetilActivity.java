/*
 * Shows a read-only view of a SuperHistoryDto passed in the intent extras under "SuperHistoryDto".
 * init copies its description, dates, name, reason, status and role into text fields. It then
 * hides or shows six layout rows according to the status text.
 */
package com.zaltano.chcredit.activity.Supervision;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.SuperHistoryDto;

public class SuperMainDetilActivity extends BaseActivity {

	private EditText et_date, et_desc, et_super_style, et_super_respon,
			et_super_state, et_super_position, et_super_date;
	private LinearLayout ll3, ll2, ll1, ll3s, ll2s, ll1s;
	private SuperHistoryDto superHistoryDto;
	private TextView tv_da;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super_main_detil);
		init();
	}

	public void init() {
		ll3 = (LinearLayout) findViewById(R.id.ll3);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll3s = (LinearLayout) findViewById(R.id.ll3s);
		ll2s = (LinearLayout) findViewById(R.id.ll2s);
		ll1s = (LinearLayout) findViewById(R.id.ll1s);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onBackPressed();
			}
		});
		Bundle bundle = getIntent().getExtras();
		// The fills below all read superHistoryDto, so callers must supply it under exactly this
		// key.
		if (bundle != null) {
			superHistoryDto = (SuperHistoryDto) bundle
					.getSerializable("SuperHistoryDto");

		}
		et_desc = (EditText) findViewById(R.id.et_desc);
		et_desc.setText(superHistoryDto.getDescr());
		tv_da = (TextView) findViewById(R.id.tv_da);
		// The label puts the record's name above a time caption, separated by a newline.
		tv_da.setText(superHistoryDto.getName() + "\n时        间:");
		et_date = (EditText) findViewById(R.id.et_date);
		et_date.setText(superHistoryDto.getCreateDate());
		et_super_style = (EditText) findViewById(R.id.et_super_style);
		et_super_respon = (EditText) findViewById(R.id.et_super_respon);
		et_super_state = (EditText) findViewById(R.id.et_super_state);
		et_super_position = (EditText) findViewById(R.id.et_super_position);
		et_super_date = (EditText) findViewById(R.id.et_super_date);
		et_super_style.setText(superHistoryDto.getName());
		et_super_respon.setText(superHistoryDto.getReason());
		et_super_state.setText(superHistoryDto.getStatus());
		et_super_position.setText(superHistoryDto.getRolename());
		et_super_date.setText(superHistoryDto.getUpdateDate());
		// The check uses contains, not equals: any status holding the pending-review text hides
		// all six rows, and every other status shows them.
		if (superHistoryDto.getStatus().contains("待审核")) {
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
			ll3.setVisibility(View.GONE);
			ll1s.setVisibility(View.GONE);
			ll2s.setVisibility(View.GONE);
			ll3s.setVisibility(View.GONE);
		} else {
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.VISIBLE);
			ll3.setVisibility(View.VISIBLE);
			ll1s.setVisibility(View.VISIBLE);
			ll2s.setVisibility(View.VISIBLE);
			ll3s.setVisibility(View.VISIBLE);
		}

	}
}

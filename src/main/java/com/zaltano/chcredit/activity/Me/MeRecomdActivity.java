/*
 * Shows the static recommendation layout and does nothing else.
 */
package com.zaltano.chcredit.activity.Me;

import android.os.Bundle;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;

//我的-推荐
public class MeRecomdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_recomd);
	}
	
}

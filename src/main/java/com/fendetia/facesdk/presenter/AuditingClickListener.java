/*
 * OK handler for the auditing notice. It reaches the activity through the parent failure
 * callback's presenter and finishes it.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.common.AlertDialogUtil;

/**
 * 账号审核中（1018）：确定后关闭界面
 */
class AuditingClickListener implements AlertDialogUtil.OnClickOKListener {
	final GetAuthCodeFailCallback parent;

	AuditingClickListener(GetAuthCodeFailCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClickOK() {
		parent.presenter.activity.finish();
	}
}

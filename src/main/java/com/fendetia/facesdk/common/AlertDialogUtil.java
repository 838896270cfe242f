/*
 * Builds dialogs from resource ids. Each button press goes through ConfirmClickListener,
 * CancelClickListener or OkClickListener, each wrapping the caller's listener.
 * setCancelable(false) stops the back key from dismissing the dialog, so the user has to choose a
 * button.
 */
package com.fendetia.facesdk.common;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框
 */
public class AlertDialogUtil {

	public interface OnClickOKListener {
		void onClickOK();
	}

	public interface OnClickCancelListener {
		void onClickCancel();
	}

	/**
	 * message, okText and cancelText are string resource ids, not text.
	 */
	public static void showMessageDialog(Context context, int message, int okText, int cancelText,
			OnClickOKListener okListener, OnClickCancelListener cancelListener) {
		new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton(okText, new ConfirmClickListener(okListener))
				.setNegativeButton(cancelText, new CancelClickListener(cancelListener)).show();
	}

	public static void showSigleButtonDialog(Context context, int message, int buttonText,
			OnClickOKListener okListener) {
		new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton(buttonText, new OkClickListener(okListener)).show();
	}
}

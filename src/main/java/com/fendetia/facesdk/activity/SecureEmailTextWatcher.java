/*
 * Keeps the secure email buttons in step with the field on every edit. It shows the clear button
 * whenever the text is non-empty. It enables the save button, with the clickable background, only
 * when the text passes SuperIDUtils.isEmail. Otherwise it disables the button and uses the
 * unclickable background.
 */
package com.fendetia.facesdk.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SuperIDUtils;

class SecureEmailTextWatcher implements TextWatcher {

    final Aty_SecureEmail secureEmailActivity ;

    SecureEmailTextWatcher(Aty_SecureEmail paramAty_SecureEmail) {
        secureEmailActivity = paramAty_SecureEmail;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button tracks emptiness only, so an invalid but non-empty address can still be
        // cleared.
        if (s.length() != 0)
            secureEmailActivity.clearEmailButton.setVisibility(View.VISIBLE);
        else {
            secureEmailActivity.clearEmailButton.setVisibility(View.GONE);
        }
        // The length test comes first, so isEmail is never consulted for an empty field. Any edit
        // also undoes the disabling done by btnSaveMail during a send, if the new text is valid.
        if ((s.length() > 0) && (SuperIDUtils.isEmail(s.toString()))) {
            secureEmailActivity.saveMailButton.setClickable(true);
            secureEmailActivity.saveMailButton.setEnabled(true);
            secureEmailActivity.saveMailButton.setBackgroundDrawable(secureEmailActivity.getResources().getDrawable(
                    MResource.getIdByName(secureEmailActivity.mContext, "drawable", "superid_button_faceselector")));

        } else {
            secureEmailActivity.saveMailButton.setClickable(false);
            secureEmailActivity.saveMailButton.setEnabled(false);
            secureEmailActivity.saveMailButton
                    .setBackgroundDrawable(secureEmailActivity.getResources().getDrawable(
                            MResource.getIdByName(secureEmailActivity.mContext, "drawable",
                                    "superid_common_confirm_btn_normal_unclickable")));
        }
    }

    /**
     * Only the final text matters, so the two earlier callbacks are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}

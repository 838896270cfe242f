/*
 * Shows the secure email screen: it either asks the presenter whether an address is already set,
 * or lets the user type one and submit it. initData reads the screen type and request token before
 * the layout exists. initActions then takes one of two paths. The presenter reports back through
 * the SecureEmailView methods. One button, saveMailButton, changes role through three states:
 * submit, resubmit after "not received", and close after a successful send. SecureEmailTextWatcher
 * enables it only while the field holds a valid address.
 */
package com.fendetia.facesdk.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SuperIDUtils;
import com.fendetia.facesdk.mvpview.SecureEmailView;
import com.fendetia.facesdk.presenter.SecureEMailPresenter;
import com.fendetia.facesdk.view.LoadingView;

public class Aty_SecureEmail extends BaseActivity implements SecureEmailView {

    /**
     * Read from the intent in initData; initActions only distinguishes "notsetemail", and any
     * other value, including the default empty string, goes through the presenter check.
     */
    private String type;
    /**
     * Cached request token, passed unchanged to both the check call and the send call of the
     * presenter.
     */
    private String requestToken;

    private LinearLayout secureLayout;
    private TextView tipsTextView;
    private TextView emailTextView;
    private TextView notReceiveTextView;
    private EditText emailEditText;
    /**
     * Package-private so that SecureEmailTextWatcher can show, hide, enable and restyle these two
     * buttons.
     */
    Button clearEmailButton;
    Button saveMailButton;
    private Button closeButton;
    private TextView mTvBarTitle;

    /**
     * Built in initView, which BaseActivity runs before initActions, so it exists when initActions
     * first calls it.
     */
    SecureEMailPresenter presenter;
    private LoadingView mLoadingView;

    public void btnBack(View view) {
        mEAnalytics.addEvent("000");
        finish();
    }

    /**
     * Emptying the field fires the text watcher, which hides this clear button and disables the
     * save button.
     */
    public void btnEmailEdClear(View view) {//清除
        emailEditText.setText("");
    }

    /**
     * Returns from the sent state to input mode: showNotSetView hides the sent-address text and
     * the not-received link, so the next btnSaveMail submits again instead of closing, and the
     * resubmit label lets btnSaveMail pick the resubmit event.
     */
    public void btnNotReceivEmail(View view) {//未收到邮箱
        mEAnalytics.addEvent("015");
        showNotSetView();
        emailEditText.setVisibility(View.VISIBLE);
        saveMailButton.setText(MResource.getIdByName(getApplication(), "string", "superid_aciton_resubmit"));
    }

    public void btnSave(View view) {//关闭
        this.mEAnalytics.addEvent("014");
        finish();
    }

    /**
     * The visibility of notReceiveTextView decides what the button does; it becomes visible only
     * in sendSecureEmailSuccess, so after a successful send the same button closes the screen.
     */
    public void btnSaveMail(View view) {//设置邮箱
        // Disabled first so repeated taps cannot send twice; it is re-enabled on invalid input
        // here or by sendSecureEmailSuccess.
        saveMailButton.setEnabled(false);
        if (notReceiveTextView.getVisibility() != View.VISIBLE) {
            // The label is compared with the resubmit string that btnNotReceivEmail sets, so one
            // event is logged for a first submit and another for a resubmit.
            if (!saveMailButton.getText().equals(getText(MResource.getIdByName(getApplication(),
                    "string", "superid_aciton_resubmit")))) {
                mEAnalytics.addEvent("013");//完成
            } else {
                mEAnalytics.addEvent("016");//重新提交
            }
            final String wMail = emailEditText.getText().toString();

            // Checked again here although the text watcher already gates the button, because the
            // button can also be reached with the label-based resubmit flow.
            if (!SuperIDUtils.isEmail(wMail)) {
                saveMailButton.setEnabled(true);
                Toast.makeText(this, MResource.getIdByName(getApplication(), "string", "superid_tips_secureemailfail"),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The loading view stays up until the presenter answers through hideLoading or
                // sendSecureEmailSuccess.
                mLoadingView.showLoading("");
                presenter.sendSecureEmail(wMail, requestToken);
            }
        } else {
            mEAnalytics.addEvent("014");
            finish();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return MResource.getLayoutId(this, "superid_activity_secureemail");
    }

    @Override
    public void hideLoading(boolean b) {
        mLoadingView.hideLoading(this, b);
    }

    @Override
    protected void initActions() {
        // In the check path the whole secure layout is hidden while loading; the presenter can
        // show it again through setLlSercureVisibility.
        if (!type.equals("notsetemail")) {
            secureLayout.setVisibility(View.GONE);
            mLoadingView.showLoading("");
            presenter.checkSecureEmail(requestToken);
        } else {
            showNotSetView();
        }
        // Attached after the initial state is set, so later text changes, including
        // setSecureEMailText from the presenter, update the buttons.
        emailEditText.addTextChangedListener(new SecureEmailTextWatcher(this));
    }

    @Override
    protected void initData() {
        // Runs before the layout is set, and requires the intent to carry extras; getExtras is
        // dereferenced directly.
        type = getIntent().getExtras().getString("type", "");
        requestToken = Cache.getCached(this, "request_token");
    }

    @Override
    protected void initView() {

        mLoadingView = (LoadingView) findViewById("wiget_loading");

        secureLayout = (LinearLayout) findViewById("ll_sercure");
        tipsTextView = (TextView) findViewById("tips_sercure");
        emailTextView = (TextView) findViewById("tv_secureemail");
        notReceiveTextView = (TextView) findViewById("tv_notreceivemail");
        emailEditText = (EditText) findViewById("ed_secureemail");
        clearEmailButton = (Button) findViewById("edit_emailclear");
        saveMailButton = (Button) findViewById("btn_savemail");
        closeButton = (Button) findViewById("btn_save");
        mTvBarTitle = (TextView) findViewById("bar_title");

        // The close button stays hidden in every path shown here; closing is done by
        // saveMailButton in its close role instead.
        closeButton.setVisibility(View.GONE);
        closeButton.setText(MResource.getStringId(this, "superid_aciton_close"));
        mTvBarTitle.setText(MResource.getStringId(this, "superid_title_secureemail"));

        presenter = new SecureEMailPresenter(this, this);
    }

    /**
     * Switches to the sent state: the address is shown as text, the input and clear button are
     * hidden, the button is relabelled to close and re-enabled, and the not-received link appears,
     * which btnSaveMail reads to act as close.
     */
    @Override
    public void sendSecureEmailSuccess(String email) {
        mLoadingView.hideLoading(this, false);
        saveMailButton.setEnabled(true);
        emailEditText.setVisibility(View.GONE);
        clearEmailButton.setVisibility(View.GONE);
        emailTextView.setVisibility(View.VISIBLE);
        emailTextView.setText(email);
        tipsTextView.setText(MResource.getStringId(getApplication(), "superid_tips_secureemailtextb"));
        saveMailButton.setText(MResource.getStringId(getApplication(), "superid_aciton_closeview"));
        notReceiveTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLlSercureVisibility(int visibility) {
        secureLayout.setVisibility(visibility);
    }

    @Override
    public void setSecureEMailText(String email) {
        emailEditText.setText(email);
    }

    /**
     * Read-only state for an address that is already set: the save button is hidden as well, so
     * leaving the screen is left to btnBack.
     */
    @Override
    public void showHasSetView(String email) {
        emailEditText.setVisibility(View.GONE);
        clearEmailButton.setVisibility(View.GONE);
        notReceiveTextView.setVisibility(View.GONE);
        saveMailButton.setVisibility(View.GONE);
        emailTextView.setVisibility(View.VISIBLE);
        emailTextView.setText(email);
        tipsTextView.setText(MResource.getIdByName(getApplication(),
                "string", "superid_tips_secureemailtextc"));
    }

    @Override
    public void showLoading(String loading) {
        mLoadingView.showLoading(loading);
    }

    /**
     * Leaves the edit text's visibility as it is; btnNotReceivEmail makes it visible again itself
     * after calling this.
     */
    @Override
    public void showNotSetView() {
        emailTextView.setVisibility(View.GONE);
        notReceiveTextView.setVisibility(View.GONE);
        tipsTextView.setText(MResource.getIdByName(getApplication(),
                "string", "superid_tips_secureemailtexta"));
    }
}

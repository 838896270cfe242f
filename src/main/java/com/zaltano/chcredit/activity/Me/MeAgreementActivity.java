/*
 * Shows a titled web page whose URL and title come from the "weburl" and "title" extras. Links in
 * the page keep loading inside this WebView.
 */
package com.zaltano.chcredit.activity.Me;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;

/**
 * 用户协议
 * 
 */
public class MeAgreementActivity extends BaseActivity {
	private WebView web;
	private String PATH;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_agreement_webview);
		init();
	}

	public void init() {
		// 页面传值
		Bundle bundle = getIntent().getExtras();
		// With no extras, PATH and title stay null and are used as they are below.
		if (bundle != null) {
			PATH = bundle.getString("weburl");
			title = bundle.getString("title");
		}
		// 页面标题文字
		TextView commonListTit = (TextView) findViewById(R.id.commonListTitle);
		commonListTit.setText(title);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		web = (WebView) findViewById(R.id.web);

		/**
		 * 设置web控件
		 */
		WebSettings ws = web.getSettings();
		ws.setBuiltInZoomControls(true);
		// JavaScript is on so pages that need scripts render.
		ws.setJavaScriptEnabled(true);
		ws.setBlockNetworkImage(false);
		web.setWebViewClient(new WebViewClient() {

			// Loading the URL here and returning true keeps navigation inside this WebView instead
			// of handing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
		web.loadUrl(PATH);
		System.out.println("-------------Path------" + PATH);
	}
}

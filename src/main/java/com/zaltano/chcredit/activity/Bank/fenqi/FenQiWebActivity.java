/*
 * Screen that shows a fixed installment-products page in a WebView with JavaScript and wide
 * viewport turned on, plus a back row that acts like the back key.
 */
package com.zaltano.chcredit.activity.Bank.fenqi;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;

/**
 * 分期：分期产品的网页
 */
public class FenQiWebActivity extends BaseActivity {
    private WebView web;
    /**
     * Loaded once, when init runs from onCreate.
     */
    private String PATH = "http://203.0.113.10:8080/resources/fenqi.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fen_qi_web);

        init();
    }

    public void init() {
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        web = (WebView) findViewById(R.id.web);
        WebSettings ws = web.getSettings();
        ws.setJavaScriptEnabled(true);
        // Wide viewport lets the page's viewport meta tag set the layout width.
        ws.setUseWideViewPort(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在当前的webview中打开分期产品的详情
                view.loadUrl(url);
                // Returning true after loadUrl keeps every followed link inside this WebView
                // instead of handing it to another app.
                return true;
            }
        });
        web.loadUrl(PATH);
    }
}

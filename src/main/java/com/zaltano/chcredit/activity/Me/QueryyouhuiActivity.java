/*
 * Shows the web page at PATH in a WebView with JavaScript, zoom controls, a wide viewport and
 * single-column layout. Links are loaded inside the same WebView. Download requests are handed to
 * the system as an ACTION_VIEW intent. The back row calls onBackPressed.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;

public class QueryyouhuiActivity extends BaseActivity {
    private LinearLayout ll_know_up;
    private TextView tv_query_know;
    private String PATH = "http://m.portal.example/loading/loading.html";
    private WebView web;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_youhui);
        init();
    }

    public void init() {
        TextView commonListTitle = (TextView) findViewById(R.id.commonListTitle);
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        web = (WebView) findViewById(R.id.web);
        WebSettings ws = web.getSettings();
        ws.setBuiltInZoomControls(true);//设置显示缩放按钮
        ws.setJavaScriptEnabled(true);// 设置支持javascript脚本
        // False lets the page fetch its images from the network.
        ws.setBlockNetworkImage(false);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setUseWideViewPort(true);
        web.setWebViewClient(new WebViewClient() {
            // Loading the URL into the same view and returning true keeps navigation inside this
            // screen instead of passing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Without this listener, a link to a file would be offered to the WebView, which cannot
        // save it.
        web.setDownloadListener(new MyWebViewDownLoadListener());
        web.loadUrl(PATH);
        System.out.println("-------------Path------" + PATH);
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Only the URL is used. The user agent, content disposition, MIME type and length are
            // ignored, and the system chooses which app opens the link.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

}

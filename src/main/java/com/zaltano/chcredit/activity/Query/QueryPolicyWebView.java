/*
 * Shows a fixed policy page inside an embedded WebView, under a title bar whose back area returns
 * to the previous screen. init sets the title and back handler, then configures the WebView. A
 * WebViewClient keeps link navigation inside the same view, and MyWebViewDownLoadListener hands
 * any download to an outside viewer. Only after this setup does init load PATH.
 */
package com.zaltano.chcredit.activity.Query;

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

public class QueryPolicyWebView extends BaseActivity {
	private WebView web;
	/**
	 * PATH is loaded once, at the end of init, so it decides which page the screen opens with.
	 */
	private String PATH = "http://www.policy.example/pamphlet.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_agreement_webview);
		
		// init must run after setContentView, because every findViewById in it looks up views from
		// that layout.
		init();
	}
	
	public void init() {
		TextView commonListTitle  = (TextView)findViewById(R.id.commonListTitle);
		commonListTitle.setText("政策法规");
		LinearLayout commonListBak = (LinearLayout)findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
		web = (WebView) findViewById(R.id.web);   
        //覆盖WebView默认通过第三方或者是系统浏览器打开网页的行为，使得网页可以在WebView中打开   

        //启用支持javascript   
        // WebSettings类-WebSettings负责资源文件的配置，几乎控制着WebView所有设置  
        WebSettings ws = web.getSettings();   
        ws.setBuiltInZoomControls(true);//支持缩放  
        ws.setJavaScriptEnabled(true);  
        ws.setBlockNetworkImage(false);
        ws.setTextSize(WebSettings.TextSize.NORMAL);  
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
        ws.setUseWideViewPort(true);  
        // Loading the url in the same view and then returning true tells the WebView the request
        // is handled, so links open here rather than in an outside browser.
        web.setWebViewClient(new WebViewClient() {   
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {   
                     //在当前的webview中跳转到新的url   
                view.loadUrl(url);   
                return true;   
                        }                          
        });   
        /** 
         * 使用WebView加载显示url 
         */   
       web.setDownloadListener(new MyWebViewDownLoadListener());   
       web.loadUrl(PATH);  
       System.out.println("-------------Path------"+PATH);
    
	}
	
	private class MyWebViewDownLoadListener implements DownloadListener {  
		  
	    @Override  
	    public void onDownloadStart(String url, String userAgent,  
	            String contentDisposition, String mimetype, long contentLength) {  
	             // The WebView saves nothing itself; the url is passed to whichever app handles
	             // ACTION_VIEW for it.
	             Uri uri = Uri.parse(url);  
	             Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
	             startActivity(intent);  
	    }  
	}  
	
}

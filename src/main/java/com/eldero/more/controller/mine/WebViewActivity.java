/*
 * Shows a web page in a ProgressWebView with JavaScript and DOM storage on, taking its url and
 * title from the launching intent. Back handling uses the page history: the key returns through
 * pages until the start url is shown again, and the title-bar button goes back whenever there is
 * history.
 */
package com.eldero.more.controller.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.widget.ProgressWebView;

import unnamed.WebPageClient;

public class WebViewActivity extends BaseExitActivity implements View.OnClickListener {
	public static final String EXTRA_URL	= "url";
	public static final String	EXTRA_TITLE	= "title";

	private ProgressWebView webView;
	private String url;
	
	/*************************************************************************************/

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initAll();
	}

	private void initAll() {
		initWebView();
		loadPage();
	}

	/**
	 * 载入页面
	 */
	private void loadPage() {
		setActionTitle(getIntent().getStringExtra(EXTRA_TITLE));
		url = getIntent().getStringExtra(EXTRA_URL);
		if(!url.startsWith("http://") && !url.startsWith("https://")){
			url="http://"+url;
		}
		webView.loadUrl(url);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView() {
		setClickListeners(new int[] { R.id.imgbtn_action_back });
		webView=findView(R.id.wv_webview);
		webView.setWebViewClient(new WebPageClient(this));
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setDomStorageEnabled(true);// 设置标志
		webView.getSettings().setJavaScriptEnabled(true);// 激活js
	}

	// 返回键
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The history is walked back only while the current url does not contain the start url;
		// once it does, the back key closes the screen through onBackPressed.
		if (webView != null && webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK
				&& !webView.getUrl().contains(url)) {
			webView.goBack();
			return true;
		}else if(keyCode==KeyEvent.KEYCODE_BACK){
			onBackPressed();
		}
		return false;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.imgbtn_action_back:
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		}
	}

}

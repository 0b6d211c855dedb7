/*
 * Shows a web page inside this screen. onCreate reads the "url" and "title" extras, configures the
 * WebView and loads the page. A progress bar follows the load, and the back key steps back through
 * the page history before it leaves the screen.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belrero.gxyxy.common.BaseActivity;

/**
 * 网页：shows the page of the "url" extra under the "title" extra.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {
	private WebView wv;
	private ProgressBar pbLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.base_webview);
		String title = getIntent().getStringExtra("title");
		// A missing title extra falls back to the fixed heading "详情".
		setTitle(title == null ? "详情" : title);
		wv = (WebView) findViewById(R.id.webtrafficnews);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		// The link is loaded in the same view and true is returned, so every followed link stays
		// inside this WebView and is not handed to another app.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides only at exactly 100; any lower value, such as 40, shows it again.
				pbLoading.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				super.onProgressChanged(view, newProgress);
			}
		});
		wv.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first. Only when no history is left does the key reach
		// BaseActivity's handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

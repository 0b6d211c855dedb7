/*
 * Shows the usage guide in a WebView created in code and set as the content view, loading the
 * bundled index.html asset with JavaScript enabled.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.webkit.WebView;

import com.belrero.gxyxy.common.BaseActivity;

public class UserGuideActivity extends BaseActivity {
	WebView webTermView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webTermView = new WebView(this);
		setBaseContentLayout(webTermView);
		setTitle("使用指南");
		getTerm();
	}

	public void getTerm() {
		webTermView.getSettings().setJavaScriptEnabled(true);
		webTermView.loadUrl("file:///android_asset/index.html");
	}
}

/*
 * Shows the installation instructions screen with a fixed title and layout.
 */
package com.belrero.gxyxy;

import android.os.Bundle;

import com.belrero.gxyxy.common.BaseActivity;

public class ShuomingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("安装说明");
		setBaseContentLayout(R.layout.activity_shuoming);
	}

}

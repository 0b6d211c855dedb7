/*
 * Static guide screen that sets its layout and title, with no behavior beyond what BaseActivity
 * supplies.
 */
package com.belrero.gxyxy;

import android.os.Bundle;

import com.belrero.gxyxy.common.BaseActivity;

/**
 * 指南
 */
public class FingerpostActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_fingerpost);
		setTitle("快处快赔指南");
		
	}

}

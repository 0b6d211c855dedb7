/*
 * Shows a fixed layout under a fixed title, with no behaviour of its own beyond setting content
 * and title.
 */
package com.belrero.gxyxy;

import android.os.Bundle;

import com.belrero.gxyxy.common.BaseActivity;

public class WeifaFlowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_weifa_flow);
		setTitle("交通违法处理指南");

	}
}

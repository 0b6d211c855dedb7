/*
 * Shows a static notice layout under a fixed title about quickly handling minor road accidents
 * with property damage.
 */
package com.belrero.gxyxy;

import android.os.Bundle;

import com.belrero.gxyxy.common.BaseActivity;

public class NoticeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_notice);
		setTitle("轻微财产损失道路交通事故快速处理须知");
	}
}

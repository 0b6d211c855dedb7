/*
 * Static screen that shows the fine payment flow chart layout under its title, with no behavior of
 * its own.
 */
package com.belrero.gxyxy;

import android.os.Bundle;

import com.belrero.gxyxy.common.BaseActivity;

/**
 * 交罚流程
 */
public class JiaonaFlowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("缴纳流程图");
		setBaseContentLayout(R.layout.activity_jiaona_flow);
	}
}

/*
 * Static screen showing the layout of points for reprinting traffic fine invoices, with its title
 * set.
 */
package com.belrero.gxyxy;

import android.os.Bundle;

import com.belrero.gxyxy.common.BaseActivity;

/**
 * 交罚网点
 */
public class JiaonaNetPointActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("交通罚款补打发票网点");
		setBaseContentLayout(R.layout.activity_jiaona_net_point);
	}
}

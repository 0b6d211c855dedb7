/*
 * Displays the sample-photo screen: it sets the example layout inside the base frame and titles
 * it.
 */
package com.belrero.gxyxy;

import android.os.Bundle;

import com.belrero.gxyxy.common.BaseActivity;

public class KuaipeiExampleActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_kuaipei_example);
		setTitle("示例照片");
	}
}

/*
 * Opens the towing information screen with the activity_tuochechaxun layout and sets its title,
 * and init holds no further setup.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.widget.ListView;

import com.belrero.gxyxy.common.BaseActivity;

public class TuocheInfoActivity extends BaseActivity {
 ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_tuochechaxun);
		setTitle("拖车信息");
		init();
	}

	private void init() {
		
	}
}

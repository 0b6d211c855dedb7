/*
 * Shows the online-study notice; pressing the agree button opens StudyOnLineTypeActivity.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrero.gxyxy.common.BaseActivity;

public class StudyOnLineNoticeActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("在线学习");
		setBaseContentLayout(R.layout.activity_study_online_notice);
		init();
	}
	
	private void init(){
		// The button is looked up after setBaseContentLayout in onCreate, because it only exists
		// once that layout is set.
		Button btnAgree = (Button) findViewById(R.id.btn_agree);
		btnAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(StudyOnLineTypeActivity.class);
			}
		});
	}
	
}

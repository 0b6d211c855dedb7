/*
 * Shows the online-study code result screen, whose next button opens StudyOnLinePhoneActivity.
 * init looks up the button and then calls setListener.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrero.gxyxy.common.BaseActivity;

public class StudyOnLineCodeResultActivity extends BaseActivity {
	private Button btnNext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("在线学习");
		setBaseContentLayout(R.layout.activity_study_online_coderesult);
		init();
	}
	
	private void init(){
		btnNext = (Button) findViewById(R.id.btn_next);
		setListener();
	}
	
	/**
	 * Needs btnNext to have been assigned in init first.
	 */
	private void setListener(){
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(StudyOnLinePhoneActivity.class);
			}
		});
	}
}

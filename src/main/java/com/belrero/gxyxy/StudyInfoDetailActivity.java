/*
 * Shows the course detail text passed in the content extra of the starting intent.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.widget.TextView;

import com.belrero.gxyxy.common.BaseActivity;

public class StudyInfoDetailActivity extends BaseActivity{

	private TextView tvContent;
	private String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_study_info_detail);
		setTitle("课程详情");
		content = getIntent().getStringExtra("content");
		tvContent = (TextView) findViewById(R.id.tv_content);
		// A missing extra gives null, which is shown as an empty string.
		tvContent.setText(content==null?"":content);
	}
	
	
}

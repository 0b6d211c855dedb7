/*
 * Result screen shown after paying a fine; two buttons share one click handler, in which the
 * btn_last button finishes the activity and returns to the screen beneath it.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrero.gxyxy.common.BaseActivity;

/**
 * 交罚结果
 */
public class JiaonaResultActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btnLast;
	private Button btnNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_jiaona_result);
		setTitle("交通违法缴纳");
		init();
	}

	private void init() {
		btnLast = (Button) findViewById(R.id.btn_last);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnLast.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the stored fields, not by view id.
		if (v.equals(btnLast)) {
			finish();
		} else if (v.equals(btnNext)) {

		}
	}
}

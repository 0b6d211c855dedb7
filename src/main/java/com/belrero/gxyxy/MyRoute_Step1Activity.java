/*
 * First step of creating or editing a route. It lets the user enter a route name, pre-filled from
 * the intent or from a default, and passes that name with the route id to MyRoute_Step3Activity.
 * Both buttons lead to the same next step; the intent's edit flag only decides which of the two is
 * visible.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrero.gxyxy.common.BaseActivity;

public class MyRoute_Step1Activity extends BaseActivity {

	EditText dEditText;
	String routeName;
	String routeId;
	String routeImageData;
	String editAction = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_myroute_step1);
		init();
	}

	private void init() {
		setTitle("线路名称");
		routeName = getIntent().getStringExtra("ROUTE_NAME");
		routeId = getIntent().getStringExtra("ROUTE_ID");
		// 获取路线图片数据
		routeImageData = getIntent().getStringExtra("ROUTE_IMAGE_DATA");
		// 获取点击的修改路线名方法
		editAction = getIntent().getStringExtra(
				"ROUTE_NAME_EDITORNEW");
		dEditText = (EditText) findViewById(R.id.routename);
		// 点击下一步
		Button nButton = (Button) findViewById(R.id.btnNext);
		nButton.setOnClickListener(onClickListener);
		Button sButton = (Button) findViewById(R.id.btnSave);
		sButton.setOnClickListener(onClickListener);
		// Uses the passed name unless it is null or empty, in which case a default name string is
		// shown.
		if (routeName != null && !routeName.equals("")) {
			dEditText.setText(routeName);
		} else {
			dEditText.setText("我的路线");
		}
		// With no edit flag in the intent, both buttons keep their layout visibility; "edit" shows
		// only Save, and any other value shows only Next.
		if (editAction != null) {
			// 编辑路线
			if (editAction.equals("edit")) {
				findViewById(R.id.btnNext).setVisibility(View.GONE);
				findViewById(R.id.btnSave).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.btnNext).setVisibility(View.VISIBLE);
				findViewById(R.id.btnSave).setVisibility(View.GONE);
			}
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnNext:
			case R.id.btnSave:
				// The name is read at click time, so whatever is in the field goes forward,
				// including an empty string.
				routeName = dEditText.getText().toString();
				Bundle bundle = new Bundle();
				bundle.putString("ROUTE_ID", routeId);
				bundle.putString("ROUTE_NAME", routeName);
				openActivity(MyRoute_Step3Activity.class, bundle);
				break;
			default:
				break;
			}

		}
	};

}

/*
 * Fills two text views from UserRenzheng1Activity's static renzhengInfo, so that first step must
 * have set it before this screen opens. The layout is set first so the view lookups can find their
 * views.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.widget.TextView;

import com.belrero.gxyxy.common.BaseActivity;

/**
 * 用户认证第二步：shows the name and ID number taken in the first step.
 */
public class UserRenzheng2Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("用户认证");
		setBaseContentLayout(R.layout.activity_user_renzheng2);
		((TextView) findViewById(R.id.tv_renzheng2_name)).setText(UserRenzheng1Activity.renzhengInfo.getName());
		((TextView) findViewById(R.id.tv_renzheng2_id)).setText(UserRenzheng1Activity.renzhengInfo.getID());
	}
}

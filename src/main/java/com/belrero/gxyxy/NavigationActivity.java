/*
 * Uses the navigator's init result as the whole content view, passing the starting intent's extras
 * unchanged as its route data.
 */
package com.belrero.gxyxy;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.navisdk.ui.routeguide.BNavigator;

/**
 * 导航：shows the navigator's guidance view for the route Bundle it was started with.
 */
public class NavigationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BNavigator.getInstance().init(this, getIntent().getExtras()));
	}
}

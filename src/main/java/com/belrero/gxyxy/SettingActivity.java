/*
 * Shows the settings screen, where each row opens another screen or runs an action, and shows the
 * app's cache size. onCreate sets the layout and then calls init. init looks up every row,
 * attaches one shared click listener to all of them and fills in the cache size. The listener
 * decides what to do from the view that was clicked.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.gxyxy.common.AppConfig;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.util.SystemUtil;

public class SettingActivity extends BaseActivity {

	private LinearLayout llClear;
	private LinearLayout llRefresh;
	private LinearLayout llRecommend;
	private LinearLayout llFeedback;
	private LinearLayout llGuide;
	private LinearLayout llAbout;
	private LinearLayout llUser;
	private LinearLayout llCode;
	/**
	 * Holds the cache size text, which init computes once and the clear action overwrites.
	 */
	private TextView tvCacheSize;
	private LinearLayout llShuoming;
	private LinearLayout llDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_setting);
		init();
	}

	/**
	 * Shared by every row; clicks that match no branch do nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.llClear) {
				// Clears the cache using the default preferences name, then writes 0KB straight
				// into the label instead of measuring the cache again.
				SystemUtil.clearAppCache(SettingActivity.this,
						AppConfig.DEFAULT_SHAREDPREFERENCESNAME);
				showShortToast("清理缓存成功！");
				tvCacheSize.setText("0KB");
			} else if (v.getId() == R.id.llRefresh) {
				CommonMethod.checkUpdate(SettingActivity.this, true);
			} else if (v.getId() == R.id.llRecommend) {
				// no action for the recommend entry
			} else if (v.getId() == R.id.llFeedback) {
				openActivity(FeedBackActivity.class);
			} else if (v.getId() == R.id.llGuide) {
				openActivity(UserGuideActivity.class);
			} else if (v.getId() == R.id.llAbout) {
				openActivity(AboutActivity.class);
			} else if (v.equals(llCode)) {
				openActivity(CodeDownActivity.class);
			}else if(v.equals(llShuoming)){
				openActivity(ShuomingActivity.class);
			}else if(v.equals(llDown)){
				openActivity(DownLoadCenterActivity.class);
			}
		}
	};

	private void init() {
		setTitle("设置");
		llClear = (LinearLayout) findViewById(R.id.llClear);
		llRefresh = (LinearLayout) findViewById(R.id.llRefresh);
		llRecommend = (LinearLayout) findViewById(R.id.llRecommend);
		llFeedback = (LinearLayout) findViewById(R.id.llFeedback);
		llGuide = (LinearLayout) findViewById(R.id.llGuide);
		llAbout = (LinearLayout) findViewById(R.id.llAbout);
		llUser = (LinearLayout) findViewById(R.id.llUser);
		llCode = (LinearLayout) findViewById(R.id.llCode);
		tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);
		llShuoming = (LinearLayout) findViewById(R.id.ll_shuoming);
		llDown = (LinearLayout) findViewById(R.id.llDown);

		// Every looked-up row gets the same listener, including rows the listener has no branch
		// for.
		llClear.setOnClickListener(clickListener);
		llRefresh.setOnClickListener(clickListener);
		llRecommend.setOnClickListener(clickListener);
		llFeedback.setOnClickListener(clickListener);
		llGuide.setOnClickListener(clickListener);
		llAbout.setOnClickListener(clickListener);
		llUser.setOnClickListener(clickListener);
		llCode.setOnClickListener(clickListener);
		llShuoming.setOnClickListener(clickListener);
		llDown.setOnClickListener(clickListener);

		// Computed only once, on creation; it is not recomputed when the screen is shown again.
		String cacheSize = SystemUtil.ComputeAppCache(this);
		tvCacheSize.setText(cacheSize);
	}
}

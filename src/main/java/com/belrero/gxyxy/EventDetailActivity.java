/*
 * Fills a detail screen from the starting intent's extras. Each of the three texts and the image
 * URL is read under the same name as the view it fills.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.widget.TextView;

import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.widget.image.BelreroImageView;

/**
 * 事件详情：a traffic event's title, time, text and picture, as its list row hands them on.
 */
public class EventDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_event_detail);
		setTitle("事件详情");
		// getExtras gives null when the intent carries no extras, so this screen must be started
		// with them.
		Bundle b = getIntent().getExtras();
		((TextView) findViewById(R.id.tvtitle)).setText(b.getString("tvtitle"));
		((TextView) findViewById(R.id.tvtime)).setText(b.getString("tvtime"));
		((TextView) findViewById(R.id.tvcontent)).setText(b.getString("tvcontent"));
		((BelreroImageView) findViewById(R.id.imgPic)).setImageUrl(b.getString("imgPic"));
	}
}

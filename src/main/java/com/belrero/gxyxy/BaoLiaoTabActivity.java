/*
 * Hosts two tabs, one running BaoLiaoActivity and one running BaoLiaoFeedBackActivity, switched by
 * two image buttons that also update the title and the right button. The right button flips
 * BaoLiaoFeedBackActivity between its type and keyword filter layouts by writing that class's
 * static Type and layout fields directly. The back key and the left button both finish the
 * activity, and Umeng analytics is told of each pause and resume.
 */
package com.belrero.gxyxy;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belrero.util.ActivityUtil;

public class BaoLiaoTabActivity extends TabActivity implements
		OnClickListener {
	ImageView baoliaoImg;
	ImageView baozhangImg;
	Button leftButton;
	Button rightButton;
	TabHost tabHost;
	private TextView tvTitle;
	/**
	 * Static handle to the running instance, set in onCreate, so other screens can reach this tab
	 * host.
	 */
	public static Activity baoliaoTab;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_baoliao_tab);
		baoliaoTab=this;
		tabHost = getTabHost();
		tabHost.setup();
		leftButton = (Button) findViewById(R.id.baoliao_leftbtn);
		rightButton = (Button) findViewById(R.id.baoliao_rightbtn);
		TabSpec spec = tabHost.newTabSpec("我要爆料").setIndicator("我要爆料")
				.setContent(new Intent(this, BaoLiaoActivity.class));
		tabHost.addTab(spec);
		spec = tabHost.newTabSpec("报料反馈").setIndicator("报料反馈")
				.setContent(new Intent(this, BaoLiaoFeedBackActivity.class));
		tabHost.addTab(spec);
		tabHost.setCurrentTab(0);

		baoliaoImg = (ImageView) findViewById(R.id.baoliao_tab);
		baozhangImg = (ImageView) findViewById(R.id.baozhang_tab);
		tvTitle = (TextView) findViewById(R.id.tvBaseTitle);

		baoliaoImg.setOnClickListener(this);
		baozhangImg.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.baoliao_tab) {
			setBaoliaoCheck();
		} else if (v.getId() == R.id.baozhang_tab) {
			setBaozhangCheck();
		}else if(v.equals(leftButton)){
			finish();
		}else if(v.equals(rightButton)){
			// Toggles between the two filter modes: in MODE_TYPE it shows the keyword bar, hides
			// the type bar and sets Type to MODE_KEYWORD, and the reverse. It uses the static
			// llModeType and llModeKeyword, so BaoLiaoFeedBackActivity.init must have run first.
			if (BaoLiaoFeedBackActivity.Type.equals(BaoLiaoFeedBackActivity.MODE_TYPE)) {
				BaoLiaoFeedBackActivity.llModeKeyword.setVisibility(View.VISIBLE);
				BaoLiaoFeedBackActivity.llModeType.setVisibility(View.GONE);
				BaoLiaoFeedBackActivity.Type = BaoLiaoFeedBackActivity.MODE_KEYWORD;
			} else if (BaoLiaoFeedBackActivity.Type.equals(BaoLiaoFeedBackActivity.MODE_KEYWORD)) {
				BaoLiaoFeedBackActivity.llModeKeyword.setVisibility(View.GONE);
				BaoLiaoFeedBackActivity.llModeType.setVisibility(View.VISIBLE);
				BaoLiaoFeedBackActivity.Type = BaoLiaoFeedBackActivity.MODE_TYPE;
			}
		}
	}

	private void setBaoliaoCheck() {
		baoliaoImg.setImageResource(R.drawable.ic_baoliao_tab_check);
		baozhangImg.setImageResource(R.drawable.ic_feedback_tab_uncheck);
		tabHost.setCurrentTab(0);
		tvTitle.setText("我要报料");
		// The right button only applies to the feedback tab, so it is hidden here and shown again
		// in setBaozhangCheck.
		rightButton.setVisibility(View.GONE);
	}

	private void setBaozhangCheck() {
		baoliaoImg.setImageResource(R.drawable.ic_baoliao_tab_uncheck);
		baozhangImg.setImageResource(R.drawable.ic_feedback_tab_check);
		tabHost.setCurrentTab(1);
		tvTitle.setText("报料反馈");
		rightButton.setVisibility(View.VISIBLE);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {  
        // Only the first ACTION_DOWN of the back key is handled, so auto-repeat does not run it
        // again; it finishes with the closing transition and consumes the event, while all other
        // keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&& 
            event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) { 
        	finish();
        	ActivityUtil.pendingTransition_end(this);
        	return true;
        } else { 
            return super.dispatchKeyEvent(event); 
        } 

	 }  
}

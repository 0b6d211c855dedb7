/*
 * Shows five place categories as tabs in a TabHost, each tab hosting its own activity, with a
 * radio group serving as the visible tab bar. init builds the tabs and wires the radio group so
 * that checking a button moves the TabHost to the matching index. jump then reads the optional
 * "page" extra and checks the matching button. pageFlag is the shared tab index, kept in step with
 * the checked button, and the back key and left button both close the screen.
 */
package com.belrero.gxyxy;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.umeng.analytics.MobclickAgent;
import com.belrero.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class BianMinActivity extends TabActivity implements View.OnClickListener {

	TabHost tabHost;
	/**
	 * Index of the current tab, 0 to 4, in the order the tabs are added in init.
	 */
	int pageFlag = 0;
	RadioGroup radioGroup;
	RadioButton yongduRb;
	RadioButton neilaoRb;
	RadioButton kuaichuRb;
	RadioButton weizhangRb;
	RadioButton weifaRb;
	List<RadioButton> list = new ArrayList<RadioButton>();

	Button leftButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bianmin_tab);
		// init must run first because jump uses the buttons and tabHost it assigns.
		init();
		jump();
	}

	/**
	 * Maps "page" values "0" to "4" to a tab; a missing extra or any other value leaves the first
	 * tab showing. For example "3" sets pageFlag to 3, checks weizhangRb and shows the fourth tab.
	 */
	private void jump() {
		String page = getIntent().getStringExtra("page");
		if (page != null) {
			if (page.equals("0")) {
				pageFlag = 0;
				yongduRb.setChecked(true);
			}
			if (page.equals("1")) {
				pageFlag = 1;
				neilaoRb.setChecked(true);
			}
			if (page.equals("2")) {
				pageFlag = 2;
				kuaichuRb.setChecked(true);
			}
			if (page.equals("3")) {
				pageFlag = 3;
				weizhangRb.setChecked(true);
			}
			if (page.equals("4")) {
				pageFlag = 4;
				weifaRb.setChecked(true);
			}
			tabHost.setCurrentTab(pageFlag);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume to the analytics agent, paired with the onPause report below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void init() {
		tabHost = getTabHost();
		tabHost.setup();
		radioGroup = (RadioGroup) findViewById(R.id.bianmin_tab);
		yongduRb = (RadioButton) findViewById(R.id.yongdu_rb);
		neilaoRb = (RadioButton) findViewById(R.id.neilao_rb);
		kuaichuRb = (RadioButton) findViewById(R.id.kuaichu_rb);
		weizhangRb = (RadioButton) findViewById(R.id.weizhang_rb);
		weifaRb = (RadioButton) findViewById(R.id.weifa_rb);

		list.add(yongduRb);
		list.add(neilaoRb);
		list.add(kuaichuRb);
		list.add(weizhangRb);
		list.add(weifaRb);

		// Checked before the listener is attached, so it causes no tab change; tab 0 is shown by
		// setCurrentTab below.
		yongduRb.setChecked(true);

		// Tabs are added in the same order as the radio buttons, so each tab index matches its
		// button's pageFlag value.
		TabHost.TabSpec spec = tabHost.newTabSpec("易堵点").setIndicator("易堵点")
				.setContent(new Intent(this, YongdupointActivity.class));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("易涝点").setIndicator("易涝点")
				.setContent(new Intent(this, NeilaopointActivity.class));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("快处快赔点").setIndicator("快处快赔点")
				.setContent(new Intent(this, KuaichupointActivity.class));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("违法抓拍点").setIndicator("违法抓拍点")
				.setContent(new Intent(this, WeizhangpointActivity.class));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("违法处理点").setIndicator("违法处理点")
				.setContent(new Intent(this, WeifapointActivity.class));
		tabHost.addTab(spec);

		tabHost.setCurrentTab(pageFlag);

		leftButton = (Button) findViewById(R.id.bianmin_leftbtn);
		leftButton.setOnClickListener(this);

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Decides from which button is checked rather than from checkedId; the
						// first checked button in this order wins.
						if (yongduRb.isChecked()) {
							pageFlag = 0;
						} else if (neilaoRb.isChecked()) {
							pageFlag = 1;
						} else if (kuaichuRb.isChecked()) {
							pageFlag = 2;
						} else if (weizhangRb.isChecked()) {
							pageFlag = 3;
						} else if (weifaRb.isChecked()) {
							pageFlag = 4;
						}
						tabHost.setCurrentTab(pageFlag);
					}
				});

	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handles only the first down event of the back key, ignoring auto-repeats, and returns
		// true so default back handling does not also run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			finish();
			ActivityUtil.pendingTransition_end(BianMinActivity.this);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}

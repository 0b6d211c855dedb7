/*
 * Hosts three traffic tabs (broadcast, incidents, planned roadworks) in a ViewPager that is kept
 * in step with a three-button RadioGroup. Each control drives the other. The page-selected
 * callback checks the matching button, and the checked-change callback moves the pager and sets
 * the title and right button. A right-button click calls playVoice(isPlay) on the current page's
 * fragment and stores that page index and fragment. After that, each page change calls stopAll and
 * stop on the stored fragment.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrero.adapter.OptimalFragmentAdapter;
import com.belrero.entity.FragmentInfo;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.fragments.TrafficBroadcastFragment;
import com.belrero.gxyxy.fragments.TrafficEventFragment;
import com.belrero.gxyxy.fragments.TrafficPlanFragment;

import java.util.ArrayList;
import java.util.List;

public class TrafficInfoActivity extends BaseActivity {
	private RadioGroup radioGroup;
	private ViewPager pager;

	private RadioButton rbBroadcast, rbEvent, rbPlan;

	List<FragmentInfo> dataFragmentInfos;
	private OptimalFragmentAdapter adapter;
	/**
	 * The order here fixes the page indices 0, 1 and 2. Both listeners and the casts in
	 * onPageSelected and onRightClick assume this order, so reordering the array would make those
	 * casts throw ClassCastException.
	 */
	Class<?>[] fragmentClasses = { TrafficBroadcastFragment.class,
			TrafficEventFragment.class, TrafficPlanFragment.class };
	private Fragment fragment;
	/**
	 * Assigned only in onRightClick, together with fragment. Together they record which page's
	 * fragment last received playVoice.
	 */
	private int prefragemt=0;// 保存上一个fragment
	public static boolean isPlay=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_trafficinfo);
		init();
		// This runs after init because checking the button fires the radio listener that init
		// registers, which moves the pager to page 0 and sets the broadcast title.
		rbBroadcast.setChecked(true);
	}

	@Override
	public void setRightBtn(String title, int imgID, final boolean iswebapp) {
		// A non-null title shows the button with imgID as its background, and a null title hides
		// it. Every caller in this class passes a non-null title, so here only the drawable
		// changes.
		if (title != null) {
			getRightButton().setVisibility(View.VISIBLE);
			getRightButton().setText(title);
			getRightButton().setBackgroundDrawable(
					getResources().getDrawable(imgID));
		} else {
			getRightButton().setVisibility(View.GONE);
		}
	}

	private void init() {
		setTitle("路况播报");
		setRightBtn("", R.drawable.bg_v_stop, true);
		radioGroup = (RadioGroup) findViewById(R.id.rg_tab);
		pager = (ViewPager) findViewById(R.id.pager);

		rbBroadcast = (RadioButton) findViewById(R.id.rbBroadcast);
		rbEvent= (RadioButton) findViewById(R.id.rbEvent);
		rbPlan= (RadioButton) findViewById(R.id.rbPlan);
		// With three pages, a limit of 3 keeps every page's fragment attached while it is off
		// screen instead of being destroyed.
		pager.setOffscreenPageLimit(3);

		dataFragmentInfos =new ArrayList<FragmentInfo>();
		// Each page gets a FragmentInfo made of its class and a Bundle with one string entry, and
		// the adapter builds the pages from this list in order.
		for (int i = 0; i < fragmentClasses.length; i++) {
			
			Bundle bundle = new Bundle();
			bundle.putString("dd", "dd");
			FragmentInfo info = new FragmentInfo(fragmentClasses[i],bundle);
			dataFragmentInfos.add(info);
		}
		
		adapter=new OptimalFragmentAdapter(this, getSupportFragmentManager(), dataFragmentInfos);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// For example, a swipe from page 0 to page 1 checks rbEvent. That fires the radio
				// listener, which calls setCurrentItem(1) on the page already shown and sets the
				// incident title.
				if (position == 0) {
					rbBroadcast.setChecked(true);
				} else if (position == 1) {
					rbEvent.setChecked(true);
				} else if (position == 2) {
					rbPlan.setChecked(true);
				}
				// fragment stays null until the first right-button click, so nothing is stopped
				// before playback was requested. Once set, it is never cleared, so every later
				// page change stops it again.
				if(prefragemt==0&&fragment!=null){
					((TrafficBroadcastFragment) fragment).stopAll();
					((TrafficBroadcastFragment) fragment).stop();
				}
				if(prefragemt==1&&fragment!=null){
					((TrafficEventFragment) fragment).stopAll();
					((TrafficEventFragment) fragment).stop();
				}
				if(prefragemt==2&&fragment!=null){
					((TrafficPlanFragment) fragment).stopAll();
					((TrafficPlanFragment) fragment).stop();
				}
			}
		});

		// Reads which button is checked instead of checkedId, and switches the page with smooth
		// scrolling.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rbBroadcast.isChecked()) {
					pager.setCurrentItem(0, true);
					setTitle("路况播报");
					setRightBtn("", R.drawable.bg_v_stop, true);

				} else if (rbEvent.isChecked()) {
					pager.setCurrentItem(1, true);
					setTitle("突发事件");
					setRightBtn("", R.drawable.bg_v_stop, true);
				}else if(rbPlan.isChecked()){
					pager.setCurrentItem(2, true);
					setTitle("计划施工");
					setRightBtn("", R.drawable.bg_v_stop, true);
				}

			}
		});

	}
	@Override
	protected void onResume() {
		// Resets the right button to the stop image each time the screen returns to the
		// foreground.
		setRightBtn("", R.drawable.bg_v_stop, true);
		super.onResume();
	}
	/**
	 * These two swap the right button's image between the stop and play drawables, and the title
	 * stays the same.
	 */
	public void setBtnStop(){
		setRightBtn("", R.drawable.bg_v_stop, true);
	}
	public void setBtnPlay(){
		setRightBtn("", R.drawable.bg_v_play, true);
	}
	@Override
	protected void onRightClick(View v) {
		// The page index and its fragment are stored here so that onPageSelected can stop this
		// fragment once the user leaves the page. The fragment comes from the adapter and may be
		// null, which skips the call.
		prefragemt=pager.getCurrentItem();
		fragment=adapter.getFragment(prefragemt);
			if(prefragemt==0&&fragment!=null){
				((TrafficBroadcastFragment) fragment).playVoice(isPlay);
			}
			if(prefragemt==1&&fragment!=null){
				((TrafficEventFragment) fragment).playVoice(isPlay);
			}
			if(prefragemt==2&&fragment!=null){
				((TrafficPlanFragment) fragment).playVoice(isPlay);
			}
	}
}

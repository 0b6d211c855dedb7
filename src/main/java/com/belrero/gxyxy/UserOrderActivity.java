/*
 * Order screen with two tabs: a ViewPager holds the unfilled and complete order fragments, kept in
 * step with a two-button radio group. Checking a button switches the page, recolors both buttons
 * and shows the indicator view under the chosen one. Swiping to a page checks the matching button,
 * which runs the same radio listener. Pages 0 and 1 are tied to rbShuanghao and rbPhone, so the
 * order of fragmentClasses must match that mapping.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrero.adapter.OptimalFragmentAdapter;
import com.belrero.entity.FragmentInfo;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.fragments.CompleteOrderFragment;
import com.belrero.gxyxy.fragments.UnfilledOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class UserOrderActivity extends BaseActivity {
	private RadioButton rbShuanghao, rbPhone;
	private View view1, view2;
	private RadioGroup radioGroup;
	/**
	 * Array order sets the page index: 0 for unfilled orders, 1 for complete ones.
	 */
	private Class<?>[] fragmentClasses = {
			UnfilledOrderFragment.class,
			CompleteOrderFragment.class };
	private OptimalFragmentAdapter adapter;
	private ViewPager pager;
	private List<FragmentInfo> views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_order);
		init();
	}

	private void init() {
		setTitle("我的订单");
		pager = (ViewPager) findViewById(R.id.pager);
		views = new ArrayList<FragmentInfo>();
		adapter = new OptimalFragmentAdapter(this,
				getSupportFragmentManager(), views);
		pager.setAdapter(adapter);
		// Each page gets its own bundle carrying a "dd" entry. notifyDataSetChanged is called
		// afterwards because the adapter was attached while views was still empty.
		for (int i = 0; i < fragmentClasses.length; i++) {
			Bundle bundle = new Bundle();
			bundle.putString("dd", "dd");
			FragmentInfo info = new FragmentInfo(fragmentClasses[i], bundle);
			views.add(info);
		}
		adapter.notifyDataSetChanged();

		radioGroup = (RadioGroup) findViewById(R.id.rbgWeifaType);
		rbShuanghao = (RadioButton) findViewById(R.id.rbShuanghao);
		rbPhone = (RadioButton) findViewById(R.id.rbPhone);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);

		// Attached only after the buttons and indicator views are found, because both listeners
		// use them.
		radioGroup.setOnCheckedChangeListener(changeListener);
		pager.setOnPageChangeListener(pageChangeListener);
	}

	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Page 0 goes with rbShuanghao and indicator view1; page 1 goes with rbPhone and
			// view2.
			if (checkedId == R.id.rbShuanghao) {
				pager.setCurrentItem(0);
				rbShuanghao.setTextColor(getResources().getColor(
						R.color.blueTab));
				rbPhone.setTextColor(getResources().getColor(R.color.black));

				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.INVISIBLE);
			} else if (checkedId == R.id.rbPhone) {
				pager.setCurrentItem(1);
				rbPhone.setTextColor(getResources().getColor(R.color.blueTab));
				rbShuanghao
						.setTextColor(getResources().getColor(R.color.black));

				view1.setVisibility(View.INVISIBLE);
				view2.setVisibility(View.VISIBLE);
			}
		}
	};

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// setChecked fires changeListener, which updates the colors and indicator; its
			// setCurrentItem then targets the page that is already shown.
			if (position == 0) {
				rbShuanghao.setChecked(true);
			} else if (position == 1) {
				rbPhone.setChecked(true);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
}

/*
 * Runs a four-page image guide, with a row of indicator dots under it that follows the current
 * page. init builds each page with addView, hands the pages to BasePageAdapter and keeps the dots
 * in step as pages change. Only the last page shows its button. Pressing it clears the
 * first-install flag that StartUpActivity checks, then leaves for the main screen.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrero.adapter.BasePageAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.GxyxyApplication;

import java.util.ArrayList;
import java.util.List;

public class ShowActivity extends BaseActivity implements View.OnClickListener{

	private ViewPager vpShow;
	private LinearLayout llFlag;
	/**
	 * Pages and indicator dots are added together, one each per addView call, so index i in views
	 * matches index i in flags.
	 */
	private List<View> views = new ArrayList<View>();
	private BasePageAdapter adapter;
	private List<ImageView> flags = new ArrayList<ImageView>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayoutWithoutTitle(R.layout.activity_show);
		init();
	}
	
	private void init(){
		vpShow = (ViewPager) findViewById(R.id.vp_show);
		llFlag = (LinearLayout) findViewById(R.id.ll_flag);
		addView(R.drawable.img_show_1, false, 0);
		addView(R.drawable.img_show_2, false, 1);
		addView(R.drawable.img_show_3, false, 2);
		addView(R.drawable.img_show_4, true, 3);
		adapter = new BasePageAdapter(this, views);
		vpShow.setAdapter(adapter);
		vpShow.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Resets every dot, then marks the selected one; position can index flags directly
				// because spacer views are added to llFlag but never to flags.
				for(int i=0;i<flags.size();i++){
					flags.get(i).setImageResource(R.drawable.show_uncheck);
				}
				flags.get(position).setImageResource(R.drawable.show_check);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	/**
	 * Inflates one page, adds its dot, and appends the page, so the call order sets the page
	 * order; position 0 starts checked and only pages with isShow keep their button.
	 */
	private void addView(int drawable,boolean isShow,int position){
		View view = LayoutInflater.from(this).inflate(R.layout.item_show, null);
		ImageView ivShow = (ImageView) view.findViewById(R.id.iv_show);
		ivShow.setImageResource(drawable);
		Button btnShow = (Button) view.findViewById(R.id.btn_show);
		btnShow.setOnClickListener(this);
		if(!isShow){
			btnShow.setVisibility(View.GONE);
		}
		ImageView imageView = new ImageView(this);
		if(position == 0){
			imageView.setImageResource(R.drawable.show_check);
		}else{
			imageView.setImageResource(R.drawable.show_uncheck);
		}
		flags.add(imageView);
		llFlag.addView(imageView);
		// Puts a 20 by 20 spacer after every dot except position 3, so four pages give four dots
		// separated by three gaps.
		if(position!=3){
			ImageView temp = new ImageView(this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(20, 20);
			temp.setLayoutParams(layoutParams);
			llFlag.addView(temp);
		}
		views.add(view);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_show){
			// Writes false so that StartUpActivity goes to the main screen on later launches, and
			// finishes this guide before opening it.
			GxyxyApplication.edit.putBoolean("isFirstInstall", false).commit();
			finish();
			openActivity(NewMainActivity.class);
		}
	}
}

/*
 * Shows a list of image URLs as swipeable full-size pages, opening at a one-based position and
 * keeping the title as "position / total". onCreate reads the URLs and the start position from the
 * intent and prefixes URLs that lack the photo base URL. init then builds one ImageView per URL,
 * loads each through the shared ImageLoader, and gives the views to the pager.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrero.adapter.BasePageAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.webserver.CXYBaseWS;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片详情Activity
 *
 */
public class PhotoDetailActivity extends BaseActivity {

	private List<ImageView> list ;
	private ArrayList<String> urlList = new ArrayList<String>();
	private BasePageAdapter adapter;
	private ViewPager vpPhoto;
	private int clickFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_photo_detail);
		list = new ArrayList<ImageView>();
		// The intent must carry urlList; the loop below would fail on a missing extra.
		urlList = getIntent().getStringArrayListExtra("urlList");
		// One-based position of the first photo shown; 100000 is used when the extra is missing.
		clickFlag = getIntent().getIntExtra("clickFlag", 100000);
		for (int i = 0; i < urlList.size(); i++) {
			// A URL that does not already contain the base URL gets it prepended; full URLs are
			// left unchanged.
			if(urlList.get(i).indexOf(CXYBaseWS.photo_URL)==-1){
				urlList.set(i, CXYBaseWS.photo_URL+urlList.get(i));
			}
		}
		setTitle(clickFlag+" / "+urlList.size());
		init();
	}
	
	ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// The title is updated while scrolling from the page on the left edge, shown
			// one-based.
			setTitle((position + 1) + " / " + urlList.size());
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	};

	private void init(){
		vpPhoto=(ViewPager)findViewById(R.id.vp_photo);
		for (int i=0;i<urlList.size();i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			ImageLoader.getInstance()
			.displayImage(urlList.get(i),imageView , portraitOptions);
			
			
			list.add(imageView);
		}
		adapter = new BasePageAdapter(PhotoDetailActivity.this, list);
		vpPhoto.setAdapter(adapter);
		// Converts to the pager's zero-based index: clickFlag 3 of 5 opens the third page, index
		// 2.
		vpPhoto.setCurrentItem(clickFlag-1);
		vpPhoto.setOnPageChangeListener(pageListener);
		
	}
}

/*
 * Pages a fixed list of prebuilt views. instantiateItem adds the view at a position to the pager
 * and wires its tap, and destroyItem removes it again. isViewFromObject matches them because the
 * view itself is the page key.
 */
package com.belrero.gxyxy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrero.gxyxy.WebViewActivity;
import com.belrero.gxyxy.model.News;

import java.util.List;

/**
 * Pages of the news carousel. Each page's tag is its news item (or its link); tapping the page
 * opens the link.
 */
public class VPagerAdapter extends PagerAdapter {
	private final List<View> views;
	private final Context context;

	public VPagerAdapter(List<View> views, Context context) {
		this.views = views;
		this.context = context;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final View view = views.get(position);
		// The click reads the tag at tap time, so a tag set after the page is shown still counts.
		// A News tag supplies its url; any other tag is cast to a String and used as the url.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				String url = tag instanceof News ? ((News) tag).getUrl() : (String) tag;
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "新闻详情");
				context.startActivity(intent);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

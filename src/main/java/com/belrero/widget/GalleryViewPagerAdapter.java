/*
 * Passes the context and the page views straight to BasePageAdapter and adds nothing of its own.
 */
package com.belrero.widget;

import android.content.Context;
import android.view.View;

import com.belrero.adapter.BasePageAdapter;

import java.util.List;

/**
 * Pages of a GalleryViewPager: the given views.
 */
public class GalleryViewPagerAdapter extends BasePageAdapter {

	public GalleryViewPagerAdapter(Context context, List<View> views) {
		super(context, views);
	}
}

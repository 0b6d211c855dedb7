/*
 * Serves a fixed list of ready-made views as ViewPager pages. Each view is its own page key. It is
 * moved into the pager when its page is shown, removed when the page leaves, and keeps a page
 * while it stays in the list.
 */
package com.belrero.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a list of ready views; changes to the list show after notifyDataSetChanged.
 */
public class BasePageAdapter extends PagerAdapter {
	protected Context context;
	protected List<? extends View> viewList;

	public BasePageAdapter(Context context, List<? extends View> viewList) {
		this.context = context;
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = viewList.get(position);
		// A view can have only one parent, so one still attached elsewhere is detached before it
		// is added here.
		if (v.getParent() != null)
			((ViewGroup) v.getParent()).removeView(v);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Reports the view's current index, so after notifyDataSetChanged the pager keeps or moves
		// its page. A view no longer in the list gets POSITION_NONE and its page is removed.
		int i = viewList.indexOf(object);
		return i >= 0 ? i : POSITION_NONE;
	}
}

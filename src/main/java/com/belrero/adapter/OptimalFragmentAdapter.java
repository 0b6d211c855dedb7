/*
 * Supplies pager pages as fragments built from a list of FragmentInfo. It records, per position,
 * the fragment the pager actually holds, so getFragment returns that instance.
 */
package com.belrero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.belrero.entity.FragmentInfo;

import java.util.List;

/**
 * Pager over FragmentInfo pages: each page's fragment is created from its class with its Bundle
 * as arguments. getFragment returns the instance the pager holds (null before it is shown).
 */
public class OptimalFragmentAdapter extends FragmentPagerAdapter {
	private FragmentActivity activity;
	private List<FragmentInfo> infos;
	private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

	public OptimalFragmentAdapter(FragmentActivity activity, FragmentManager fm, List<FragmentInfo> infos) {
		super(fm);
		this.activity = activity;
		this.infos = infos;
	}

	@Override
	public Fragment getItem(int position) {
		FragmentInfo info = infos.get(position);
		// Only reached when the FragmentManager has no fragment for this position yet.
		// Fragment.instantiate builds the class through its public no-argument constructor and
		// sets the Bundle as its arguments.
		return Fragment.instantiate(activity, info.getFragmentClass().getName(), info.getArgs());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super returns either the fragment the FragmentManager already holds or a new one from
		// getItem. Recording it here keeps getFragment pointing at the live instance.
		Fragment f = (Fragment) super.instantiateItem(container, position);
		fragments.put(position, f);
		return f;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	public Fragment getFragment(int position) {
		return fragments.get(position);
	}
}

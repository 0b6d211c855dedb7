/*
 * Pairs a fragment class with its argument Bundle. OptimalFragmentAdapter creates each page from
 * it, so the class needs a public no-argument constructor.
 */
package com.belrero.entity;

import android.os.Bundle;

/**
 * A pager page: the fragment class and the arguments it is created with.
 */
public class FragmentInfo {
	private Class<?> fragmentClass;
	private Bundle args;

	public FragmentInfo(Class<?> fragmentClass, Bundle args) {
		this.fragmentClass = fragmentClass;
		this.args = args;
	}

	public Class<?> getFragmentClass() {
		return fragmentClass;
	}

	public Bundle getArgs() {
		return args;
	}
}

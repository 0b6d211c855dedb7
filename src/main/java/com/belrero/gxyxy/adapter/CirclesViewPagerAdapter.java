/*
 * Pager adapter that hands a context and a prebuilt list of page views to BasePageAdapter and adds
 * no behaviour of its own.
 */
package com.belrero.gxyxy.adapter;

import android.content.Context;
import android.view.View;

import com.belrero.adapter.BasePageAdapter;

import java.util.List;

public class CirclesViewPagerAdapter extends BasePageAdapter{

	public CirclesViewPagerAdapter(Context context, List<? extends View> viewList) {
		super(context, viewList);
	}

}

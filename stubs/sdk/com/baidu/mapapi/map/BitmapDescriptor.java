/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon, kept as the drawable resource
 * id or the view it was made from (nothing is rendered).
 */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
	private final int resourceId;
	private final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	/** The drawable resource id, or 0 for an icon made from a view. */
	public int getResourceId() {
		return resourceId;
	}

	/** The view the icon was made from, or null. */
	public View getView() {
		return view;
	}
}

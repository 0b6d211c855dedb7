/*
 * Stand-in for the Baidu map SDK's MapView (no renderer exists): a plain FrameLayout over one
 * BaiduMap, with a built-in ZoomControls child that zooms the map. An info window shown on the map
 * is added to this view as a child, so it is on screen and clickable.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {
	private final BaiduMap map;
	private final ZoomControls zoomControls;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(0xFFEAE6DC);
		map = new BaiduMap(this);
		zoomControls = new ZoomControls(context);
		zoomControls.setOnZoomInClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.animateMapStatus(MapStatusUpdateFactory.zoomIn());
			}
		});
		zoomControls.setOnZoomOutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.animateMapStatus(MapStatusUpdateFactory.zoomOut());
			}
		});
		addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.END));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControls.setVisibility(show ? VISIBLE : GONE);
	}

	/**
	 * These lifecycle bodies are empty in this stub, unlike the SDK's MapView, whose onResume and
	 * onPause resume and pause its map rendering. onDestroy here only hides the info window rather
	 * than releasing the map.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.hideInfoWindow();
	}

	void showInfoView(View view) {
		ViewParent parent = view.getParent();
		if (parent == this)
			return;
		if (parent instanceof ViewGroup)
			((ViewGroup) parent).removeView(view);
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	void hideInfoView(View view) {
		if (view.getParent() == this)
			removeView(view);
	}
}

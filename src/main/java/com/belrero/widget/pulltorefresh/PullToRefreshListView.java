/*
 * A PullToRefreshBase over a ListView whose header and footer are plain grey text rows. Taps on
 * them, and an idle scroll that shows the footer, call pullDown and pullUp; other item clicks go
 * to the listener set with setOnItemClickListener. onRefreshingChanged swaps both rows' labels,
 * and hideFootView removes the footer and turns pull up off for good.
 */
package com.belrero.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.util.DensityHelper;

/**
 * A ListView with a header row at position 0 (tap = pull down) and a footer row "加载更多"
 * (tap, or scrolling to the end = pull up). Item clicks keep the ListView's positions, so the
 * first data row is position 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private TextView header;
	private TextView footer;
	private boolean footHidden;
	private AdapterView.OnItemClickListener itemClickListener;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = newRow(context);
		footer = newRow(context);
		// Added as selectable rows so their taps reach onItemClick below, before any adapter is
		// set.
		refreshableView.addHeaderView(header, null, true);
		refreshableView.addFooterView(footer, null, true);
		// Sets the idle labels now that both rows exist.
		onRefreshingChanged(false);
		refreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (view == header)
					pullDown();
				else if (view == footer)
					pullUp();
				else if (itemClickListener != null)
					itemClickListener.onItemClick(parent, view, position, id);
			}
		});
		refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header and footer: with 10 data rows it is 12, so the
				// footer at position 11 must be on screen.
				if (scrollState == SCROLL_STATE_IDLE && !footHidden
						&& view.getLastVisiblePosition() >= view.getCount() - 1)
					pullUp();
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}

	private TextView newRow(Context context) {
		TextView tv = new TextView(context);
		int pad = DensityHelper.dip2px(context, 12);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		return tv;
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected void onRefreshingChanged(boolean refreshing) {
		header.setText(refreshing ? "正在加载..." : "下拉刷新");
		footer.setText(refreshing ? "正在加载..." : "加载更多");
	}

	@Override
	public void pullUp() {
		// Also blocks code that calls pullUp directly once the footer is hidden.
		if (!footHidden)
			super.pullUp();
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// Receives ListView positions, header included, and never sees header or footer clicks.
		itemClickListener = listener;
	}

	/** Removes the footer row; pulling up is off from then on. */
	public void hideFootView() {
		footHidden = true;
		refreshableView.removeFooterView(footer);
	}
}

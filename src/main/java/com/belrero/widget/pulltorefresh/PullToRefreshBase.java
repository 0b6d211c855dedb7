/*
 * Base for a LinearLayout that holds one refreshable view and routes the pull-down and pull-up
 * actions to an OnRefreshListener2. Subclasses build the view in createRefreshableView and show
 * the refreshing state in onRefreshingChanged. pullDown and pullUp are their entry points and do
 * nothing without a listener.
 */
package com.belrero.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Holds a refreshable view and a listener for the two pulls: down reloads, up asks for the page
 * after the last one loaded. getPageIndex() is the next page to load, 1 at first; the callers move
 * it on after each page and set it back to 1 when they reload. The refreshing state is set by the
 * callers (setRefreshing / onRefreshComplete); pulls are ignored while it is on.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView, int pageIndex);
	}

	protected T refreshableView;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	/**
	 * Starts at 1, so a pull up before the index has been moved on passes 0.
	 */
	private int pageIndex = 1;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// This runs inside the base constructor, before the subclass's field initialisers and
		// constructor body, so createRefreshableView must not use subclass fields.
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** Called when the refreshing state changes, to update the header and footer. */
	protected abstract void onRefreshingChanged(boolean refreshing);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public void setRefreshing() {
		refreshing = true;
		onRefreshingChanged(true);
	}

	public void onRefreshComplete() {
		refreshing = false;
		onRefreshingChanged(false);
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/** The pull down: the listener's onPullDownToRefresh. */
	public void pullDown() {
		if (listener != null && !refreshing)
			listener.onPullDownToRefresh(this);
	}

	/** The pull up: the listener's onPullUpToRefresh with the last page loaded. */
	public void pullUp() {
		if (listener != null && !refreshing)
			listener.onPullUpToRefresh(this, pageIndex - 1);
	}
}

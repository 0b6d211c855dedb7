/*
 * A custom view that draws a centered row of dots sized from dip. setViewPager makes it the
 * pager's page-change listener and records the page. onPageSelected moves the highlight and
 * redraws. All three callbacks are passed on, so other code listens through
 * setOnPageChangeListener rather than the pager.
 */
package com.belrero.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.belrero.util.DensityHelper;

/**
 * One dot per pager page, the current page's dot highlighted. It listens to the pager and
 * forwards the page changes to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private static final int COLOR_PAGE = 0xFFBBBBBB;
	private static final int COLOR_CURRENT = 0xFF1E90FF;

	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	private int current;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int radius;
	private final int gap;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = DensityHelper.dip2px(context, 4);
		gap = DensityHelper.dip2px(context, 8);
	}

	public void setViewPager(ViewPager pager, int initialPosition) {
		this.pager = pager;
		// This replaces any listener already set on the pager with setOnPageChangeListener, which
		// is why the indicator forwards the events.
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(initialPosition);
		current = initialPosition;
		// The measured width depends on the page count, so a new layout is needed as well as a
		// redraw.
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** The page whose dot is highlighted. */
	public int getCurrentPage() {
		return current;
	}

	private int count() {
		// No pager or no adapter counts as zero pages: nothing is drawn and the width is just the
		// padding.
		return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int n = count();
		// With radius 8 px and gap 16 px (density 2), 5 pages need 5 x 16 + 4 x 16 = 144 px plus
		// padding.
		int w = getPaddingLeft() + getPaddingRight() + (n > 0 ? n * 2 * radius + (n - 1) * gap : 0);
		int h = getPaddingTop() + getPaddingBottom() + 2 * radius;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		if (n == 0)
			return;
		int total = n * 2 * radius + (n - 1) * gap;
		// Starts at the first dot's center so the row sits centered in the full width; padding
		// does not shift it.
		float x = (getWidth() - total) / 2f + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < n; i++) {
			paint.setColor(i == current ? COLOR_CURRENT : COLOR_PAGE);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + gap;
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
		if (listener != null)
			listener.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null)
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null)
			listener.onPageScrollStateChanged(state);
	}
}

/*
 * Wraps a fragment's content in one FrameLayout that also holds a loading row and a notice text.
 * The layout is built on first need and kept for the fragment's whole life. Content goes in at
 * index 0, so both state views are drawn above it. The current state lives in fields, and
 * showState applies it whenever the root exists. Subclasses build content in onCreate and call the
 * state setters as loading goes; setLoadFail's tap asks the refresh interface for page 1.
 */
package com.belrero.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Fragment whose view is a frame holding the content (setBaseContentLayout, callable from
 * onCreate), a centred loading row "正在加载..." and a centred notice text for no data / failure.
 * The states lie over the content; a state set before the view exists is shown once it does.
 */
public class BaseFragment extends Fragment {

	public interface IFragmentRefreshInterface {
		void load(int pageIndex);
	}

	public interface IFragmentOnItemClickInterface {
		void onItemClick(AdapterView<?> parent, View view, int position, long id, Object item);
	}

	/**
	 * Exactly one state holds at a time. Content hides both overlays, loading shows the row, and
	 * notice shows the text.
	 */
	private static final int STATE_CONTENT = 0, STATE_LOADING = 1, STATE_NOTICE = 2;

	protected IFragmentRefreshInterface refreshInterface;
	private FrameLayout rootLayout;
	private View loadingView;
	private TextView tvNotice;
	private int state = STATE_CONTENT;
	private String noticeText;
	/**
	 * -1 means no icon; showState treats any value not above 0 as none.
	 */
	private int noticeIcon = -1;
	private View.OnClickListener noticeListener;

	public void setRefreshInterface(IFragmentRefreshInterface refreshInterface) {
		this.refreshInterface = refreshInterface;
	}

	private void ensureRoot(Context context) {
		// The root is built once. Later calls, including onCreateView after the fragment's view
		// was destroyed, reuse it.
		if (rootLayout != null)
			return;
		rootLayout = new FrameLayout(context);
		LinearLayout loading = new LinearLayout(context);
		loading.setGravity(Gravity.CENTER_VERTICAL);
		loading.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView tvLoading = new TextView(context);
		tvLoading.setText("正在加载...");
		tvLoading.setTextColor(Color.GRAY);
		loading.addView(tvLoading);
		loadingView = loading;
		tvNotice = new TextView(context);
		tvNotice.setGravity(Gravity.CENTER);
		tvNotice.setTextColor(Color.GRAY);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		rootLayout.addView(loadingView, lp);
		rootLayout.addView(tvNotice, new FrameLayout.LayoutParams(lp));
		// Applies any state that was set before the root existed.
		showState();
	}

	/** Inflates the layout into the fragment's root and returns it (findViewById works on it). */
	public View setBaseContentLayout(int layoutId) {
		// Needs a non-null getActivity, so this works from onCreate onward but not before the
		// fragment is attached.
		ensureRoot(getActivity());
		return setBaseContentLayout(LayoutInflater.from(getActivity()).inflate(layoutId, rootLayout, false));
	}

	protected View setBaseContentLayout(View content) {
		ensureRoot(content.getContext());
		// The explicit MATCH_PARENT params replace any the inflated layout brought. Index 0 keeps
		// content below the overlays, and a second call adds another content view beneath the
		// first rather than replacing it.
		rootLayout.addView(content, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return content;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ensureRoot(inflater.getContext());
		// the root is kept across view re-creation (pager pages)
		if (rootLayout.getParent() != null)
			((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
		return rootLayout;
	}

	public void setLoading() {
		state = STATE_LOADING;
		showState();
	}

	public void setEndLoading() {
		state = STATE_CONTENT;
		showState();
	}

	public void setLoadingNOdata() {
		setLoadingNOdata(-1, "暂无数据", null);
	}

	/** Shows message (with the drawable iconRes above it unless -1); a tap calls listener. */
	public void setLoadingNOdata(int iconRes, String message, View.OnClickListener listener) {
		state = STATE_NOTICE;
		noticeIcon = iconRes;
		noticeText = message;
		noticeListener = listener;
		showState();
	}

	/** "加载失败，点击重试"; a tap reloads through the refresh interface. */
	public void setLoadFail() {
		setLoadingNOdata(-1, "加载失败，点击重试", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (refreshInterface != null)
					refreshInterface.load(1);
			}
		});
	}

	private void showState() {
		// State setters called before the root exists only update the fields; ensureRoot applies
		// them later.
		if (rootLayout == null)
			return;
		loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		tvNotice.setVisibility(state == STATE_NOTICE ? View.VISIBLE : View.GONE);
		if (state == STATE_NOTICE) {
			tvNotice.setText(noticeText);
			tvNotice.setCompoundDrawablesWithIntrinsicBounds(0, noticeIcon > 0 ? noticeIcon : 0, 0, 0);
			// setOnClickListener marks the view clickable even for a null listener, so
			// clickability is reset afterwards to match whether a listener exists.
			tvNotice.setOnClickListener(noticeListener);
			tvNotice.setClickable(noticeListener != null);
		}
	}
}

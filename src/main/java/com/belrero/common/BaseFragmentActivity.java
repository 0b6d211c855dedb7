/*
 * Gives activities a shared frame. The first call that needs it sets the base title layout and
 * looks up the title bar, right button and content frame. Screens put their own layout into that
 * frame with setBaseContentLayout instead of setContentView, and use setTitle, setRightBtn and
 * onRightClick for the bar. The back button calls Back, which finishes the activity unless a
 * subclass overrides it. The toast, activity-opening and progress-dialog helpers hand off to
 * shared utilities.
 */
package com.belrero.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.gxyxy.R;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;

/**
 * FragmentActivity with the app's title bar: a back button, the title and a right button above a
 * content area that the screens fill with setBaseContentLayout.
 */
public class BaseFragmentActivity extends FragmentActivity {
	private View titleLayout;
	private TextView tvTitle;
	private Button btnRight;
	private FrameLayout contentLayout;

	private void ensureBase() {
		// contentLayout doubles as the built marker, so the base layout is set and wired only once
		// and later calls return here.
		if (contentLayout != null)
			return;
		// Calls the FragmentActivity version directly, bypassing any subclass override of
		// setContentView.
		super.setContentView(R.layout.base_title_activity);
		titleLayout = findViewById(R.id.base_title_layout);
		tvTitle = (TextView) findViewById(R.id.base_tv_title);
		btnRight = (Button) findViewById(R.id.btnBaseRight);
		contentLayout = (FrameLayout) findViewById(R.id.base_content);
		findViewById(R.id.base_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Back();
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightClick(v);
			}
		});
	}

	public void setBaseContentLayout(int layoutResId) {
		ensureBase();
		// Each call replaces the previous content instead of stacking on it.
		contentLayout.removeAllViews();
		getLayoutInflater().inflate(layoutResId, contentLayout, true);
	}

	public void setBaseContentLayout(View view) {
		ensureBase();
		contentLayout.removeAllViews();
		contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBaseContentLayoutWithoutTitle(int layoutResId) {
		setBaseContentLayout(layoutResId);
		hideTitleLayout();
	}

	public void setTitle(String title) {
		ensureBase();
		tvTitle.setText(title);
		// Also sets the activity's own platform title.
		super.setTitle(title);
	}

	public void hideTitleLayout() {
		ensureBase();
		titleLayout.setVisibility(View.GONE);
	}

	public void setRightBtn(String text) {
		ensureBase();
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText(text);
	}

	public void setRightBtn(String text, int drawableId) {
		setRightBtn(text, drawableId, false);
	}

	public void setRightBtn(String text, int drawableId, boolean iswebapp) {
		setRightBtn(text);
		// The drawable replaces the button's background; the text set just above stays.
		btnRight.setBackgroundResource(drawableId);
	}

	public Button getRightButton() {
		ensureBase();
		return btnRight;
	}

	/**
	 * Hook for the right button; it does nothing unless a subclass overrides it.
	 */
	protected void onRightClick(View v) {
	}

	public void Back() {
		finish();
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void openActivity(Class<?> cls) {
		ActivityUtil.openActivity(this, cls);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		ActivityUtil.openActivity(this, cls, bundle);
	}

	public void showIOSProgressDialog(String msg) {
		DialogHelper.showIOSProgressDialog(msg, this);
	}

	public void closeIOSProgressDialog() {
		DialogHelper.closeIOSProgressDialog();
	}
}

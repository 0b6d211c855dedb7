/*
 * Shows CCTV items in a two-column grid under a tappable header, inside BaseFragment's root so
 * loading and notice states lie over it. The adapter is built in onCreate over the fragment's own
 * dataList, and loadData refills that same list. Refresh, item click and delete go to interfaces
 * set through the constructor or setters, and each is skipped when unset.
 */
package com.belrero.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.adapter.OptimalCCTVGridViewAdapter;
import com.belrero.entity.CCTV;
import com.belrero.util.DensityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-column grid of CCTV items under a "下拉刷新" row; tapping that row (or pullDown()) asks
 * the refresh interface to load(1). loadData replaces the items; a tap on an item calls the
 * item click interface with it, a long press the delete interface.
 */
public class OptimalCCTVGridViewFragment extends BaseFragment {
	/**
	 * Shared with the adapter; loadData changes it in place so the adapter keeps seeing it.
	 */
	protected List<CCTV> dataList = new ArrayList<CCTV>();
	private OptimalCCTVGridViewAdapter adapter;
	private OptimalCCTVGridViewAdapter.CCTVGridDelInterface delInterface;
	private IFragmentOnItemClickInterface itemClickInterface;
	private GridView gridView;

	/**
	 * The framework re-creates fragments through this constructor, which leaves every interface
	 * null until it is set again.
	 */
	public OptimalCCTVGridViewFragment() {
	}

	public OptimalCCTVGridViewFragment(Context context, OptimalCCTVGridViewAdapter.CCTVGridDelInterface delInterface,
			IFragmentRefreshInterface refreshInterface) {
		this.delInterface = delInterface;
		this.refreshInterface = refreshInterface;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getActivity();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView header = new TextView(context);
		int pad = DensityHelper.dip2px(context, 10);
		header.setPadding(pad, pad, pad, pad);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.GRAY);
		header.setText("下拉刷新");
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pullDown();
			}
		});
		layout.addView(header);
		gridView = new GridView(context);
		gridView.setNumColumns(2);
		adapter = new OptimalCCTVGridViewAdapter(context, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read from the current list at tap time, matching what the adapter
				// shows at that position.
				if (itemClickInterface != null)
					itemClickInterface.onItemClick(parent, view, position, id, dataList.get(position));
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false leaves the long press unconsumed when no delete handler is set.
				if (delInterface == null)
					return false;
				delInterface.onDel(dataList.get(position));
				return true;
			}
		});
		// Zero height with weight 1 gives the grid all the height left below the header.
		layout.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setBaseContentLayout(layout);
	}

	public void setItemClickInterface(IFragmentOnItemClickInterface itemClickInterface) {
		this.itemClickInterface = itemClickInterface;
	}

	/** Replaces the items (null = none) and shows them. */
	public void loadData(List<CCTV> list) {
		dataList.clear();
		if (list != null)
			dataList.addAll(list);
		// Before onCreate there is no adapter yet. The list is still filled and shows once the
		// adapter is built on it.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/** The pull down: refresh interface load(1). */
	public void pullDown() {
		if (refreshInterface != null)
			refreshInterface.load(1);
	}

	public GridView getGridView() {
		return gridView;
	}
}

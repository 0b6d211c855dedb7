/*
 * Wraps a plain ListView of strings in a full-width PopupWindow as tall as its list. Tapping an
 * item does not close the popup, so the listener has to call dismiss itself when that is wanted.
 */
package com.belrero.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A full-width popup listing the items (its content view is the ListView); a tap on an item
 * calls the listener with the item's position. A touch outside closes it.
 */
public class HalfScreenPopuWindow extends PopupWindow {

	public HalfScreenPopuWindow(Activity activity, AdapterView.OnItemClickListener listener, List<String> items) {
		super(activity);
		ListView listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(listener);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Focus lets the list take key events and lets the back key close the popup. The
		// background drawable lets an outside touch dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
	}
}

/*
 * Shows each vehicle-type string as a one-line row, using the platform's simple list item layout.
 */
package com.belrero.gxyxy.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The vehicle types to choose from when adding a car.
 */
public class AddCarSelectAdapter extends ArrayAdapter<String> {

	public AddCarSelectAdapter(String[] items, Context context) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}

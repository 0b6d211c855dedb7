/*
 * Builds and shows a Dialog holding a ListView of the given strings, returning it so the caller
 * can close it too.
 */
package com.belrero.gxyxy.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Shows a titled list to pick from; a pick reaches the DialogClick and closes the dialog.
 */
public class ListDialogUtil {

	public interface DialogClick {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public Dialog showListDialog(Context context, String title, String[] items, final DialogClick click) {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle(title);
		ListView list = new ListView(context);
		// simple_list_item_1 shows each string as one text row, in array order.
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// click runs before dismiss, so it still sees the open dialog; a null click throws
				// on the first tap.
				click.onItemClick(parent, view, position, id);
				dialog.dismiss();
			}
		});
		dialog.setContentView(list);
		dialog.show();
		return dialog;
	}
}

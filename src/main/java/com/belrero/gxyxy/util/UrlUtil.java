/*
 * Resolves a picked image Uri to a file path, directly for file Uris and through the media store's
 * DATA column otherwise.
 */
package com.belrero.gxyxy.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked picture's Uri into a file path.
 */
public class UrlUtil {

	/** The path of a file Uri, or the media store's file path of a content Uri; null if unknown. */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();
		Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (c == null)
			return null;
		// Only the first row is read; an empty cursor gives null, and the cursor is closed either
		// way.
		String path = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return path;
	}
}

/*
 * Gives read access to images already in ImageLoader's memory cache. create ignores its context
 * and neither class holds state, so every instance behaves alike.
 */
package com.belrero.widget.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * Access to the images already loaded by BelreroImageView (Universal-Image-Loader's memory cache).
 */
public class ImageViewFactory {

	public static ImageViewFactory create(Context context) {
		return new ImageViewFactory();
	}

	public BitmapCache getBitmapCache() {
		return new BitmapCache();
	}

	public static class BitmapCache {

		/** The cached bitmap for url (any size), or null. */
		public Bitmap getBitmapFromCache(String url) {
			List<Bitmap> list = MemoryCacheUtils.findCachedBitmapsForImageUri(url,
					ImageLoader.getInstance().getMemoryCache());
			// The cache may hold the URL at several sizes; the first one found is returned.
			return list.isEmpty() ? null : list.get(0);
		}
	}
}

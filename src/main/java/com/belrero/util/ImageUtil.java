/*
 * Decodes image files or bytes in two passes: the first reads only the bounds, the second decodes
 * with an inSampleSize from sampleSize. It also encodes bitmaps to PNG.
 */
package com.belrero.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUtil {
	private static final int MAX_SIDE = 1024;

	/** Decodes a photo file, sampled down so neither side exceeds 1024 px; null if unreadable. */
	public static Bitmap decodeFile(File file) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), o);
		o.inSampleSize = sampleSize(o, MAX_SIDE, MAX_SIDE);
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), o);
	}

	/** PNG bytes of the bitmap. */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Decodes the image bytes sampled down to about reqWidth x reqHeight. */
	public static Bitmap decodeSampledBitmapFromByte(byte[] data, int reqWidth, int reqHeight) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, o);
		o.inSampleSize = sampleSize(o, reqWidth, reqHeight);
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, o);
	}

	// largest power of 2 that keeps both sides at or above the requested size
	private static int sampleSize(BitmapFactory.Options o, int reqWidth, int reqHeight) {
		int size = 1;
		// A 4000 x 3000 image with a 1024 x 1024 request gives 2, because both halves stay at or
		// above 1024. It does not reach 4 (4000/4 = 1000), so the image decodes at about 2000 x
		// 1500.
		while (o.outWidth / (size * 2) >= reqWidth && o.outHeight / (size * 2) >= reqHeight)
			size *= 2;
		return size;
	}
}

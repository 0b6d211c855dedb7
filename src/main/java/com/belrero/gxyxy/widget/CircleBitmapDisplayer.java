/*
 * Draws a loaded bitmap into a new square bitmap as a filled circle, using the bitmap as shader,
 * and sets the result on the target view.
 */
package com.belrero.gxyxy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a loaded image cut to a circle (round avatars).
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	public CircleBitmapDisplayer(Context context) {
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// The side is the shorter edge; the shader isn't shifted, so a 200×100 image shows its
		// left 100×100 square. Pixels outside the circle stay transparent.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		imageAware.setImageBitmap(round);
	}
}

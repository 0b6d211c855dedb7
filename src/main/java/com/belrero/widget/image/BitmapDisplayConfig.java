/*
 * A mutable width and height for setImageUrlCus. Both start at 0, and the size is used only when
 * both are above 0.
 */
package com.belrero.widget.image;

/**
 * The size an image is decoded at (0 = the view's size).
 */
public class BitmapDisplayConfig {
	private int bitmapWidth;
	private int bitmapHeight;

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}
}

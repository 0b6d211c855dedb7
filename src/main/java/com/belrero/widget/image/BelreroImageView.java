/*
 * A FrameLayout that stacks a full-size ImageView under a centered small ProgressBar. Every URL
 * load goes through ImageLoader's singleton with loadingListener, which shows the bar on start and
 * hides it on completion, failure or cancel. Pinch gestures reach the ScaleGestureDetector only
 * while scaling is enabled. scale is the running zoom factor applied to the inner ImageView.
 */
package com.belrero.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * An ImageView with a small progress indicator, loading URLs through Universal-Image-Loader.
 * The indicator shows while an image loads (and between setLoading and setEndLoading). With
 * scaling enabled (the default) the image can be pinched to zoom.
 */
public class BelreroImageView extends FrameLayout {
	/**
	 * Shared option sets: CACHED keeps loaded images in memory and on disk, while NOT_CACHED
	 * stores them in neither.
	 */
	private static final DisplayImageOptions CACHED = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
	private static final DisplayImageOptions NOT_CACHED = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(false).build();

	private ImageView imageView;
	private ProgressBar progressBar;
	private String imageUrl;
	private boolean scaleEnabled = true;
	/**
	 * Current zoom, kept between 1 and 4; 1 means unzoomed.
	 */
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;

	public BelreroImageView(Context context) {
		this(context, null);
	}

	public BelreroImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Multiplies in each step's factor and clamps the result. At 3, a factor of 1.5
				// gives 4.5, which is held at 4; shrinking never goes below 1.
				scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
				// setScaleX/Y scale around the view's pivot, its centre by default, without
				// changing its layout size.
				imageView.setScaleX(scale);
				imageView.setScaleY(scale);
				return true;
			}
		});
	}

	private final ImageLoadingListener loadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String uri, View view) {
			setLoading();
		}

		@Override
		public void onLoadingFailed(String uri, View view, FailReason failReason) {
			setEndLoading();
		}

		@Override
		public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
			setEndLoading();
		}

		@Override
		public void onLoadingCancelled(String uri, View view) {
			setEndLoading();
		}
	};

	/** Loads url, from the caches when it is there. */
	public void setImageUrl(String url) {
		imageUrl = url;
		ImageLoader.getInstance().displayImage(url, imageView, CACHED, loadingListener);
	}

	/** Loads url afresh from the network (for snapshots that change under the same URL). */
	public void setImageUrlNotCache(String url) {
		imageUrl = url;
		ImageLoader loader = ImageLoader.getInstance();
		if (url != null) {
			// The old copies are removed first, and NOT_CACHED does not store the new one, so this
			// load comes from the network.
			MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
			DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
		}
		loader.displayImage(url, imageView, NOT_CACHED, loadingListener);
	}

	/** Loads url decoded at the config's size. */
	public void setImageUrlCus(String url, BitmapDisplayConfig config) {
		imageUrl = url;
		ImageSize size = null;
		// Both sides must be positive; otherwise size stays null and the loader picks the size
		// itself.
		if (config != null && config.getBitmapWidth() > 0 && config.getBitmapHeight() > 0)
			size = new ImageSize(config.getBitmapWidth(), config.getBitmapHeight());
		// This overload needs an ImageViewAware and also takes the target size; the trailing null
		// means no progress listener.
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), CACHED, size,
				loadingListener, null);
	}

	/** Shows a drawable resource instead of a URL (the remembered URL becomes null). */
	public void loadRes(int resId) {
		imageUrl = null;
		// Cancels any pending URL load so a late result cannot replace the resource.
		ImageLoader.getInstance().cancelDisplayTask(imageView);
		imageView.setImageResource(resId);
		setEndLoading();
	}

	/** The last URL given to one of the setImageUrl methods. */
	public String getImageUrl() {
		return imageUrl;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setBaseScaleType(ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
	}

	public void setScaleEnable(boolean enable) {
		scaleEnabled = enable;
		if (!enable) {
			// Disabling also drops any zoom back to 1.
			scale = 1f;
			imageView.setScaleX(1f);
			imageView.setScaleY(1f);
		}
	}

	public void setScaleEnabled(boolean enable) {
		setScaleEnable(enable);
	}

	public boolean isScaleEnabled() {
		return scaleEnabled;
	}

	public void setLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void setEndLoading() {
		progressBar.setVisibility(View.GONE);
	}

	/** A frame of width px in color around the image. */
	public void setBorder(int width, int color) {
		// Padding moves the children inward, leaving a strip of width px on each side where the
		// background colour shows.
		setPadding(width, width, width, width);
		setBackgroundColor(color);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scaleEnabled)
			return super.onTouchEvent(event);
		// Feeds the gesture detector, then still lets the frame handle the event.
		scaleDetector.onTouchEvent(event);
		super.onTouchEvent(event);
		// Returning true keeps the rest of the gesture, including the second finger's events,
		// coming to this view.
		return true;
	}
}

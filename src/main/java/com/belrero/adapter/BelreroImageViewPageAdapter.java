/*
 * Builds a fresh BelreroImageView for each page from the URL at its position and drops the view
 * when the page leaves; the view is the page key. Every page reports POSITION_NONE, so
 * notifyDataSetChanged destroys and re-creates all shown pages, and each view and its click
 * position follow the current list.
 */
package com.belrero.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrero.widget.image.BelreroImageView;

import java.util.List;

/**
 * Pager over image URLs, one BelreroImageView per page; pages are rebuilt on
 * notifyDataSetChanged. A tap on a page calls the listener with its position.
 */
public class BelreroImageViewPageAdapter extends PagerAdapter {

	public interface UVOnItemClickListener {
		void onClick(View v, int position);
	}

	private Context context;
	private List<String> urls;
	private UVOnItemClickListener listener;

	public BelreroImageViewPageAdapter(Context context, List<String> urls, UVOnItemClickListener listener) {
		this.context = context;
		this.urls = urls;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		BelreroImageView iv = new BelreroImageView(context);
		iv.setImageUrl(urls.get(position));
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position was captured when the page was built. It stays correct because any list
				// change re-creates the page. With a null listener the tap does nothing.
				if (listener != null)
					listener.onClick(v, position);
			}
		});
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}

/*
 * Shows a fixed list of already-built views as pages. Pages are never created or inflated here.
 * instantiateItem adds the listed view to the container and returns it, and destroyItem removes it
 * again, so each view moves in and out of the pager as it pages.
 */
package com.ixtalix.photo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a list of prebuilt views. Each page is also the key returned from instantiateItem.
 */
public class GuidePagerAdapter extends PagerAdapter {

	protected List pages;

	public GuidePagerAdapter(List pageList) {
		pages = pageList;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position from the list rather than through object. The two are the same view,
		// since instantiateItem returned that view.
		container.removeView((View) pages.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		// Inserts at index 0; ViewPager positions pages by layout, not by child order.
		container.addView(page, 0);
		return page;
	}
}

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
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
		arg0.removeView((View) pages.get(arg1));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		container.addView(page, 0);
		return page;
	}
}

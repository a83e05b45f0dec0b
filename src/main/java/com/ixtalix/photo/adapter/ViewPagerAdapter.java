/*
 * Pager adapter over prebuilt BaseStoryView pages taken from the list given to the constructor, so
 * page views are reused rather than created anew. Each page is resumed when added to the pager and
 * paused before it is removed.
 */
package com.ixtalix.photo.adapter;

import android.view.ViewGroup;

import com.ixtalix.photo.view.BaseStoryView;

import java.util.List;

public class ViewPagerAdapter extends GuidePagerAdapter {
	public ViewPagerAdapter(List pageList) {
		super(pageList);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		BaseStoryView storyView = (BaseStoryView)pages.get(position);
		storyView.onPause();
		container.removeView(storyView);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		BaseStoryView storyView = (BaseStoryView)pages.get(position);
		// The page is inserted at index 0 of the container.
		container.addView(storyView, 0);
		storyView.onResume();
		return storyView;
	}
}

/*
 * Colors the dot indicators in SvcDetailActivity.dotLayout to mark the selected ViewPager page;
 * the scroll callbacks are left empty.
 */
package com.ixtalix.photo.activity;

import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.TextView;

import com.ixtalix.photo.R;

class SvcDetailPageChangeListener implements OnPageChangeListener{
	final SvcDetailActivity activity;
	
	SvcDetailPageChangeListener(SvcDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int selected) {
		// With no pager items there are no dots to color, so the method returns early.
		if (activity.pagerAdapter.items == null || activity.pagerAdapter.items.size() == 0) {
			return;
		}
		// One dot child is expected per pager item: with 4 items and page 2 selected, children 0,
		// 1 and 3 get new_gray_3 and child 2 gets new_red_1.
		for (int i = 0; i < activity.pagerAdapter.items.size(); i++) {
			TextView tv = (TextView) activity.dotLayout.getChildAt(i);
			ColorStateList dotColor = activity.getResources().getColorStateList(R.color.new_gray_3);
			if (selected == i) {
				dotColor = activity.getResources().getColorStateList(R.color.new_red_1);
			}
			tv.setTextColor(dotColor);
		}
	}/* end of onPageSelected(int) */

}/* end of SvcDetailPageChangeListener */

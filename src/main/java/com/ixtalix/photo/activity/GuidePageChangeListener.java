/*
 * Receives page-change callbacks from the guide's ViewPager on behalf of a GuideActivity. All
 * three callbacks are empty, so scrolling or selecting a page has no effect.
 */
package com.ixtalix.photo.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 引导页翻页监听。开始按钮一直显示，翻页时无需处理。
 */
class GuidePageChangeListener implements OnPageChangeListener{
	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

}/* end of GuidePageChangeListener */

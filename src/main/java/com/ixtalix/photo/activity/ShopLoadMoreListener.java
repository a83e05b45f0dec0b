package com.ixtalix.photo.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** 无限加载逻辑处理 **/
class ShopLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	/**
	 * Reaching the last visible row requests the next page, passing false to loadTab.
	 */
	final ShopHomeActivity2 activity;

	ShopLoadMoreListener(ShopHomeActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		this.activity.loadTab(false);
    }
}

package com.ixtalix.photo.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull-to-refresh gesture reloads the current tab, passing true to loadTab.
 */
class ShopRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final ShopHomeActivity2 activity;

	ShopRefreshListener(ShopHomeActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		this.activity.loadTab(true);
	}
}

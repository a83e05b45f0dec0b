/*
 * When the list's last item becomes visible, asks FavoritesActivity to load the next page by
 * calling loadData with refresh false.
 */
package com.ixtalix.photo.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FavoritesLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener{
	final FavoritesActivity activity;
	
	FavoritesLoadMoreListener(FavoritesActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		activity.loadData(false);
	}

}/* end of FavoritesLoadMoreListener */

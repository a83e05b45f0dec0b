/*
 * A pull-to-refresh gesture calls FavoritesActivity.loadData with refresh true, which
 * FavoritesDataListener uses to clear the list before adding results.
 */
package com.ixtalix.photo.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FavoritesRefreshListener implements PullToRefreshBase.OnRefreshListener{
	final FavoritesActivity activity;
	
	FavoritesRefreshListener(FavoritesActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase view) {
		activity.loadData(true);
	}

}/* end of FavoritesRefreshListener */

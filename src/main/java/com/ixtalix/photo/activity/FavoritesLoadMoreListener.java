package com.ixtalix.photo.activity;

import com.handmark.pulltorefresh.library.m;

class FavoritesLoadMoreListener implements m{
	final FavoritesActivity activity;
	
	FavoritesLoadMoreListener(FavoritesActivity activity){
		this.activity = activity;
	}

	/**
	 * Passes false to loadData; the refresh listener passes true.
	 */
	@Override
	public void a() {
		activity.loadData(false);
	}

}/* end of FavoritesLoadMoreListener */

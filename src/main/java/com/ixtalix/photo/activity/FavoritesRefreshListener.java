package com.ixtalix.photo.activity;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.o;

class FavoritesRefreshListener implements o{
	final FavoritesActivity activity;
	
	FavoritesRefreshListener(FavoritesActivity activity){
		this.activity = activity;
	}

	/**
	 * Passes true to loadData; the load-more listener passes false.
	 */
	@Override
	public void a(g view) {
		activity.loadData(true);
	}

}/* end of FavoritesRefreshListener */

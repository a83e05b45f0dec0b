package com.ixtalix.photo.activity;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.o;

class PraiseAlbumRefreshListener implements o{
	final PraiseAlbumActivity activity;
	
	PraiseAlbumRefreshListener(PraiseAlbumActivity activity){
		this.activity = activity;
	}

	/**
	 * Passes true to loadPage; the load-more listener passes false.
	 */
	@Override
	public void a(g view) {
		activity.loadPage(true);
	}

}/* end of PraiseAlbumRefreshListener */

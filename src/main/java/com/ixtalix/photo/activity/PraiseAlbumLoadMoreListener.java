package com.ixtalix.photo.activity;

import com.handmark.pulltorefresh.library.m;

class PraiseAlbumLoadMoreListener implements m{
	final PraiseAlbumActivity activity;
	
	PraiseAlbumLoadMoreListener(PraiseAlbumActivity activity){
		this.activity = activity;
	}

	/**
	 * Passes false to loadPage; the refresh listener passes true.
	 */
	@Override
	public void a() {
		activity.loadPage(false);
	}

}/* end of PraiseAlbumLoadMoreListener */

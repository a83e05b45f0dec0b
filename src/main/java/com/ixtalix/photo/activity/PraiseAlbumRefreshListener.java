/*
 * A pull-to-refresh gesture calls PraiseAlbumActivity.loadPage with refresh true, which makes
 * PraiseAlbumDataListener clear the list before adding photos.
 */
package com.ixtalix.photo.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PraiseAlbumRefreshListener implements PullToRefreshBase.OnRefreshListener{
	final PraiseAlbumActivity activity;
	
	PraiseAlbumRefreshListener(PraiseAlbumActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase view) {
		activity.loadPage(true);
	}

}/* end of PraiseAlbumRefreshListener */

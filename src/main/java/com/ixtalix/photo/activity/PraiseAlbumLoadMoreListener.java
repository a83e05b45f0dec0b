/*
 * When the last list item comes into view, asks PraiseAlbumActivity for the next page by calling
 * loadPage with refresh false.
 */
package com.ixtalix.photo.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PraiseAlbumLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener{
	final PraiseAlbumActivity activity;
	
	PraiseAlbumLoadMoreListener(PraiseAlbumActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		activity.loadPage(false);
	}

}/* end of PraiseAlbumLoadMoreListener */

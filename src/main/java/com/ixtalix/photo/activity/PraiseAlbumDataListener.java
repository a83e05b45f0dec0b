/*
 * Applies one page of praised photos to PraiseAlbumActivity's list: a refresh replaces the adapter
 * contents, a load-more appends, and emptyView shows whenever the adapter holds no items
 * afterwards.
 */
package com.ixtalix.photo.activity;

import android.view.View;

import com.ixtalix.photo.model.PhotoItem;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;

class PraiseAlbumDataListener implements ResultListener{
	final PraiseAlbumActivity activity;
	final boolean refresh;
	
	PraiseAlbumDataListener(PraiseAlbumActivity activity, boolean refresh){
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
		if(task.resultCode==BaseRequestTask.SUCCESS){
			if(null!=result){
				PhotoItem[] photos = (PhotoItem[])result;
				// A null or empty page changes nothing, so a refresh returning no photos keeps the
				// old items.
				if(photos.length>0){
					if(refresh && null!=activity.adapter){
						activity.adapter.clear();
					}
					activity.adapter.addItems(photos);
				}
			}
			activity.hideNetworkViews();
			if(null!=activity.adapter && activity.adapter.getItems().size()>0){
				activity.emptyView.setVisibility(View.GONE);
			}else{
				activity.emptyView.setVisibility(View.VISIBLE);
			}
		}else{
			// A next page that failed is asked for again by the next load-more.
			if(!refresh){
				activity.page--;
			}
			activity.showNetworkError();
		}
		
		// Called on both branches so the pull-to-refresh indicator stops after errors as well.
		activity.listView.onRefreshComplete();
	}/* end of onResult(BaseRequestTask, Object) */
	
}/* end of PraiseAlbumDataListener */

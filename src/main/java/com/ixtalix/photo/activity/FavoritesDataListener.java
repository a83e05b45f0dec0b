/*
 * Applies one page of favorite users from a network task to FavoritesActivity's list: a refresh
 * replaces the adapter contents, a load-more appends, and the empty layout shows whenever the
 * adapter ends up with no items.
 */
package com.ixtalix.photo.activity;

import android.view.View;

import com.ixtalix.photo.model.UserProfile;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;

class FavoritesDataListener implements ResultListener{
	final FavoritesActivity activity;
	final boolean refresh;
	
	FavoritesDataListener(FavoritesActivity activity, boolean refresh){
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
		if(task.resultCode==BaseRequestTask.SUCCESS){
			if(null!=result){
				UserProfile[] users = (UserProfile[])result;
				if(users.length>0){
					// A null or empty array leaves the current list untouched, so a refresh that
					// returns nothing keeps the old items on screen.
					if(refresh && null!=activity.adapter){
						activity.adapter.clear();
					}
					activity.adapter.addItems(users);
				}
			}
			activity.hideNetworkViews();
			if(null!=activity.adapter && activity.adapter.getItems().size()>0){
				activity.emptyLayout.setVisibility(View.GONE);
			}else{
				activity.emptyLayout.setVisibility(View.VISIBLE);
			}
		}else{
			// A next page that failed is asked for again by the next load-more.
			if(!refresh){
				activity.page--;
			}
			activity.showNetworkError();
		}
		
		// Runs on both branches so the pull-to-refresh indicator stops after an error as well.
		activity.listView.onRefreshComplete();
	}/* end of onResult(BaseRequestTask, Object ) */
	
}/* end of FavoritesDataListener */

/*
 * Feeds a fetched story into StoryDetailActivity: on success it stores the result as a ShopCard,
 * binds it and shows the share control; on failure it shows the network error with a toast.
 */
package com.ixtalix.photo.activity;

import com.ixtalix.photo.model.ShopCard;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;

class StoryDetailDataListener implements ResultListener{
	final StoryDetailActivity activity;
	
	StoryDetailDataListener(StoryDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
		if(task.resultCode!=BaseRequestTask.SUCCESS){
			activity.showNetworkErrorWithToast();
		}else{
			activity.story = (ShopCard)result;
			activity.bindStory();
			activity.showShare();
		}
	}

}/* end of StoryDetailDataListener */

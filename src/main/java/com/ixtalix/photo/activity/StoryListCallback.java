package com.ixtalix.photo.activity;

import com.ixtalix.photo.model.PhotoDetail;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;

class StoryListCallback implements ResultListener {

	final ShopHomeActivity2 activity;

	final boolean refresh;

	StoryListCallback(ShopHomeActivity2 activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
		// Refresh completes and the network views hide on every path, success or error.
		this.activity.listView.onRefreshComplete();
		this.activity.hideNetworkViews();
		if (task.resultCode != BaseRequestTask.SUCCESS) {
			// A next page that failed is asked for again by the next load-more.
			if (!this.refresh) {
				this.activity.page--;
			}
			this.activity.showNetworkErrorWithToast();
		} else {
			if (result == null) {
				// A null result clears the list only on refresh; load-more keeps what is shown.
				if ((this.activity.storyAdapter != null) && this.refresh) {
					this.activity.storyAdapter.clear();
				}

				this.activity.updateEmptyViews();

				return;
			}
			PhotoDetail[] stories = (PhotoDetail[])result;

			// An empty array changes nothing, neither the adapter nor the empty views.
			if ((stories != null) && (stories.length != 0)) {

				//更新数据
				if (this.refresh) {
					//重新加载数据
					this.activity.storyAdapter.clear();
				}

				this.activity.storyAdapter.addItems(stories);
				this.activity.updateEmptyViews();
			}
		}
	}
}

/*
 * Receives the shop's profile and starts the page. It stores the profile, shows the share and
 * profile views, gives the profile to the story adapter, and refreshes both tabs.
 */
package com.ixtalix.photo.activity;

import com.ixtalix.photo.model.WorkerProfile;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;

class ShopDetailCallback implements ResultListener {
	final ShopHomeActivity2 activity;

	ShopDetailCallback(ShopHomeActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
		if (task.resultCode == BaseRequestTask.SUCCESS) {
			// On success with a null profile, the network views are hidden but nothing is loaded.
			if (result != null) {
				this.activity.profile = ((WorkerProfile)result);
				this.activity.showShare();
				this.activity.bindProfile();
				this.activity.storyAdapter.setAuthor(this.activity.profile);
				this.activity.loadStories(true);
				this.activity.loadServices(true);
			}
			this.activity.hideNetworkViews();
		} else {
			this.activity.showNetworkErrorWithToast();
		}
	}
}

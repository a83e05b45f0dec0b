/*
 * Handles a page of services for the shop page's service tab. It first ends the pull-to-refresh
 * state and hides the network views. On failure it rolls back the page counter for a load-more; on
 * success it clears the list for a refresh and then appends the items.
 */
package com.ixtalix.photo.activity;

import com.ixtalix.photo.model.ServiceItem;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;

class ServiceListCallback implements ResultListener {
	final ShopHomeActivity2 activity;

	final boolean refresh;

	ServiceListCallback(ShopHomeActivity2 activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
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
				// A null result on a refresh empties the list, while on a load-more it keeps the
				// items already shown.
				if ((this.activity.serviceAdapter != null) && this.refresh) {
					this.activity.serviceAdapter.clear();
				}

				this.activity.updateEmptyViews();

			} else {
				ServiceItem[] services = (ServiceItem[])result;
				// An empty array changes nothing, not even the empty views.
				if ((services != null) && (services.length != 0)) {
					if (this.refresh) {
						this.activity.serviceAdapter.clear();
					}
					// Reads profile.workAt, which ShopDetailCallback sets before it starts the
					// first service load.
					this.activity.serviceAdapter.setHeadTitle(this.activity.profile.workAt);

					this.activity.serviceAdapter.addItems(services);
					this.activity.updateEmptyViews();
				}
			}
		}
	}
}

/*
 * On any task outcome, rebuilds RegShopActivity's views and then hands the raw result, possibly
 * null, to showData; resultCode is not checked here.
 */
package com.ixtalix.photo.activity;

import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;

class RegShopDataListener implements ResultListener{
	final RegShopActivity activity;
	
	RegShopDataListener(RegShopActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(BaseRequestTask task , Object result) {
		activity.initViews();
		activity.showData(result);
	}/* end of onResult(BaseRequestTask, Object) */

}/* end of RegShopDataListener */

/*
 * Shows fetched user info in UserInfoActivity; a failed task shows the network error instead.
 */
package com.ixtalix.photo.activity;

import com.ixtalix.photo.model.ShopInfo;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;

class UserInfoDataListener implements ResultListener{
	final UserInfoActivity activity;
	
	UserInfoDataListener(UserInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
		if(task.resultCode==BaseRequestTask.SUCCESS){
			if(null!=result){
				activity.showUserInfo((ShopInfo)result);
			}
			// Runs even when the result is null, so a successful empty reply still hides the
			// network views.
			activity.hideNetworkViews();
		}else{
			activity.showNetworkError();
		}
	}
	
}/* end of UserInfoDataListener */

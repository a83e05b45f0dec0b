/*
 * Delivers the fetched service detail to SvcDetailActivity: network views are hidden first in
 * every case, then a null result toasts a failure message and anything else is cast and bound.
 */
package com.ixtalix.photo.activity;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.ServiceDetail;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;
import com.ixtalix.photo.util.ToastUtil;

class SvcDetailDataListener implements ResultListener{
	final SvcDetailActivity activity;
	
	SvcDetailDataListener(SvcDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
		activity.hideNetworkViews();
		if(null==result){
			ToastUtil.showLongResource(activity, R.string.toast_request_svc_detail_failure);
		}else{
			activity.bindService((ServiceDetail)result);
		}
	}
	
}/* end of SvcDetailDataListener */

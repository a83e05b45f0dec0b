/*
 * When real-name data is committed, hides shopView and shows changeView filled with the committed
 * RealNameAuth, switching the activity from the form to the committed data.
 */
package com.ixtalix.photo.activity;

import android.view.View;

import com.ixtalix.photo.model.RealNameAuth;
import com.ixtalix.photo.view.CommitDataListener;

class RegShopListener implements CommitDataListener{
	final RegShopActivity activity;
	
	RegShopListener(RegShopActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDataCommitted(RealNameAuth data) {
		activity.shopView.setVisibility(View.GONE);
		activity.changeView.setVisibility(View.VISIBLE);
		activity.changeView.setShopData(data);
	}

}/* end of RegShopListener */

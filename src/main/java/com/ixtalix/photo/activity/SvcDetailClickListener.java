/*
 * Handles clicks on SvcDetailActivity's img_back_to_top view by passing its listView to
 * CommonUtil.scrollListToBottom; clicks from any other view id are ignored.
 */
package com.ixtalix.photo.activity;

import android.view.View;

import com.ixtalix.photo.R;
import com.ixtalix.photo.util.CommonUtil;

class SvcDetailClickListener implements View.OnClickListener{
	final SvcDetailActivity activity;
	
	SvcDetailClickListener(SvcDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_back_to_top:
			CommonUtil.scrollListToBottom(activity.listView);
			break;
		}/* end of switch(v.getId()) */
	}/* end of onClick(View) */
	
}/* end of SvcDetailClickListener */

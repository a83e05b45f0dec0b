package com.ixtalix.photo.activity;

import android.view.View;

import com.ixtalix.photo.R;

/**
 * Top and bottom copies of each control share one action: avatar and home open the shop, phone
 * shows hotlineDialog, share shows shareDialog.
 */
class StoryDetailClickListener implements View.OnClickListener{
	final StoryDetailActivity activity;

	StoryDetailClickListener(StoryDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_avatar_top:
		case R.id.txt_home:
		case R.id.txt_home_bottom:
			activity.openShop();
			break;
		case R.id.txt_phone:
		case R.id.txt_phone_bottom:
			// The isShowing check keeps repeated taps from calling show again on an open dialog.
			if(!activity.hotlineDialog.isShowing()){
				activity.hotlineDialog.show();
			}
			break;
		case R.id.txt_share:
		case R.id.txt_share_bottom:
			if(!activity.shareDialog.isShowing()){
				activity.shareDialog.show();
			}
			break;
		}/* end of switch(v.getId()) */
	}/* end of onClick(View) */

}/* end of StoryDetailClickListener */

/*
 * Submits the nickname in UserInfoCompleteActivity when btn_commit is clicked; clicks from any
 * other view id fall through the switch with no action.
 */
package com.ixtalix.photo.activity;

import android.view.View;

import com.ixtalix.photo.R;

class UserInfoCompleteClickListener implements View.OnClickListener{
	final UserInfoCompleteActivity activity;
	
	UserInfoCompleteClickListener(UserInfoCompleteActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_commit:
			activity.submitNickname();
			break;
		}/* end of switch(view) */
	}/* end of onClick(View) */
	
}/* end of UserInfoCompleteClickListener */

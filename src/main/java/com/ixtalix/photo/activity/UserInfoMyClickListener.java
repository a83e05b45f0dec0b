/*
 * Opens the picker's editor for the tapped profile row with the current userInfo: avatar,
 * nickname, sex and skill rows map to TYPE_HEAD, TYPE_NICKNAME, TYPE_SEX and TYPE_DESCRIPTION.
 */
package com.ixtalix.photo.activity;

import android.view.View;

import com.ixtalix.photo.R;
import com.ixtalix.photo.view.InfoType;

class UserInfoMyClickListener implements View.OnClickListener{
	final UserInfoMyActivity activity;
	
	UserInfoMyClickListener(UserInfoMyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rlt_avatar:
			activity.picker.showEditor(InfoType.TYPE_HEAD, activity.userInfo);
			break;
		case R.id.rlt_nickname:
			activity.picker.showEditor(InfoType.TYPE_NICKNAME, activity.userInfo);
			break;
		case R.id.rlt_sex:
			activity.picker.showEditor(InfoType.TYPE_SEX, activity.userInfo);
			break;
		// The skill row edits the description field rather than a separate skill type.
		case R.id.rlt_skill:
			activity.picker.showEditor(InfoType.TYPE_DESCRIPTION, activity.userInfo);
			break;
		}/* end of switch(v.getId()) */
	}/* end of onClick(view) */

}/* end of UserInfoMyClickListener */

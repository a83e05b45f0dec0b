/*
 * Receives edited user info from the editor, stores it as the activity's userInfo and redisplays
 * it; a null update is ignored and keeps the previous info.
 */
package com.ixtalix.photo.activity;

import com.ixtalix.photo.model.ShopInfo;
import com.ixtalix.photo.view.OnUserChangedListener;

class UserInfoMyEditListener implements OnUserChangedListener{
	final UserInfoMyActivity activity;
	
	UserInfoMyEditListener(UserInfoMyActivity activity){
		this.activity = activity;
	}

	@Override
	public void onUserChanged(ShopInfo userInfo) {
		if(null!=userInfo){
			activity.userInfo = userInfo;
			activity.showUserInfo(userInfo);
		}
	}
	
}/* end of UserInfoMyEditListener */

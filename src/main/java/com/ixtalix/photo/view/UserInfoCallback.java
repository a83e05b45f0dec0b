/*
 * Applies the profile request result to HomeUserView and calls hideLoading on each path.
 */
package com.ixtalix.photo.view;

import com.ixtalix.photo.model.ShopInfo;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;

class UserInfoCallback implements ResultListener {

    final HomeUserView owner;

    UserInfoCallback(HomeUserView homeUserView) {
        owner = homeUserView;
    }

    @Override
    public void onResult(BaseRequestTask task, Object result) {
        if (task.resultCode != BaseRequestTask.SUCCESS) {
            owner.hideLoading();
        } else {
            // On success, a null result changes nothing but the loading state.
            if (null != result) {
                ShopInfo shopInfo = (ShopInfo) result;
                // Error code 0 means a valid profile; any other code shows the guest look and,
                // through setLoggedIn, the guest prompt, replacing what the local login check set.
                boolean isLoggedIn = shopInfo.errorCode == 0;
                if (isLoggedIn) {
                    owner.showUser(shopInfo);
                } else {
                    owner.showGuest();
                }
                owner.setLoggedIn(isLoggedIn);
            }
            owner.hideLoading();
        }
    }
}

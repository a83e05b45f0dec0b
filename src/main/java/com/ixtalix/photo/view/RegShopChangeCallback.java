/*
 * Handles the result of RegShopChangeView's enroll request. The result is stored in the view's
 * shop field before errorCode is checked, so a failed response still replaces it. On errorCode 0
 * the view is refilled through setShopData, which also runs the edit-state toggle again.
 */
package com.ixtalix.photo.view;

import com.ixtalix.photo.model.RealNameAuth;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;
import com.ixtalix.photo.util.CommonUtil;

class RegShopChangeCallback implements ResultListener{
	final RegShopChangeView owner;

	RegShopChangeCallback(RegShopChangeView target){
		owner=target;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
		if(result!=null){
			owner.shop=(RealNameAuth) result;
			if(owner.shop.errorCode==0){
				owner.setShopData(owner.shop);
				CommonUtil.showCenteredToast(owner.context, "提交成功");
			}else{
				CommonUtil.showCenteredToast(owner.context, owner.shop.errorMessage);
			}
		}else{
			CommonUtil.showCenteredToast(owner.context, "提交失败，请重试");
		}
	}
}

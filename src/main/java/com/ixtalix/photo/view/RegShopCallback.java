/*
 * Handles the result of RegShopView's enroll request. On errorCode 0 it notifies the view's commit
 * listener (if one is set) and shows a success toast. Any other code shows the server's
 * errorMessage, and a null result shows a retry toast.
 */
package com.ixtalix.photo.view;

import com.ixtalix.photo.model.RealNameAuth;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;
import com.ixtalix.photo.util.CommonUtil;

class RegShopCallback implements ResultListener{
	final RegShopView owner;

	RegShopCallback(RegShopView target){
		owner=target;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
		if(result!=null){
			RealNameAuth shop=(RealNameAuth) result;
			if(shop.errorCode==0){
				if(owner.commitListener!=null)
					owner.commitListener.onDataCommitted(shop);
				CommonUtil.showCenteredToast(owner.context, "提交成功");
			}else{
				CommonUtil.showCenteredToast(owner.context, shop.errorMessage);
			}
		}else{
			CommonUtil.showCenteredToast(owner.context, "提交失败，请重试");
		}
	}
}

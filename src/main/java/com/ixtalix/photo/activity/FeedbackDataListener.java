/*
 * Reports the feedback submission outcome with a short toast: any non-null result counts as
 * success and closes FeedbackActivity, while null keeps the screen open for another try.
 */
package com.ixtalix.photo.activity;

import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;
import com.ixtalix.photo.util.ToastUtil;

class FeedbackDataListener implements ResultListener{
	final FeedbackActivity activity;
	
	FeedbackDataListener(FeedbackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
		if(result!=null){
			ToastUtil.showShortText(activity, "提交成功");
			activity.finish();
		}else{
			ToastUtil.showShortText(activity, "提交失败");
		}
	}

}/* end of FeedbackDataListener */

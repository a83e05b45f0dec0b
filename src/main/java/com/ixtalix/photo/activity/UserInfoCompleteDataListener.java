/*
 * Handles the reply to a nickname submission: a failed task toasts network unavailable, a null
 * result toasts a server error, and otherwise the reply is kept in loginResult and errorCode 0
 * leads to saveLogin and a branch on loginStatus.
 */
package com.ixtalix.photo.activity;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.BaseResponse;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;
import com.ixtalix.photo.util.ToastUtil;

class UserInfoCompleteDataListener implements ResultListener{
	final UserInfoCompleteActivity activity;
	
	UserInfoCompleteDataListener(UserInfoCompleteActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
		if(task.resultCode!=BaseRequestTask.SUCCESS){
			ToastUtil.showLongResource(activity, R.string.toast_network_unavailable);
		}else{
			if(null==result){
				ToastUtil.showLongResource(activity, R.string.toast_sever_error);
			}else{
				activity.loginResult = (BaseResponse)result;
				if(null==activity.loginResult){
					ToastUtil.showLongResource(activity, R.string.toast_sever_error);
				}else{
					// parseLoginResult runs before errorCode is examined, so it also runs on error
					// replies.
					activity.parseLoginResult();
					switch(activity.loginResult.errorCode){
					case 0:
						if(!activity.saveLogin()){
							ToastUtil.showLongResource(activity, R.string.toast_login_failure);
						}else{
							// loginStatus 1 toasts the duplicate-nickname string and keeps the
							// screen open; 0 toasts success, calls onLoginSuccess and finishes;
							// any other value shows nothing.
							if(activity.loginStatus==1){
								ToastUtil.showLongResource(activity, R.string.toast_nickname_duplicate);
							}else if(activity.loginStatus==0){
								ToastUtil.showLongResource(activity, R.string.toast_login_success);
								activity.onLoginSuccess();
								activity.finish();
							}
						}
						break;
					default:
						ToastUtil.showLongText(activity, activity.loginResult.errorMessage);
						break;
					}
					
				}
			}
		}
	}/* end of onResult(BaseRequestTask, Object) */
	
}/* end of UserInfoCompleteDataListener */

/*
 * Processes the login reply for LoginActivity: a failed task toasts network unavailable, a null
 * result toasts a server error, and otherwise the reply is kept in activity.response and errorCode
 * 0 leads to bindAccount and a branch on activity.status.
 */
package com.ixtalix.photo.activity;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.BaseResponse;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;
import com.ixtalix.photo.util.ToastUtil;

class LoginDataListener implements ResultListener{
	final LoginActivity activity;
	
	LoginDataListener(LoginActivity activity){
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
				activity.response = (BaseResponse)result;
				if(null==activity.response){
					ToastUtil.showLongResource(activity, R.string.toast_sever_error);
				}else{
					// parseQihooAccount runs before errorCode is checked, so it also runs for error
					// responses.
					activity.parseQihooAccount();
					
					switch(activity.response.errorCode){
					case 0:
						// A false return from bindAccount counts as a login failure even though
						// the server answered with code 0.
						if(!activity.bindAccount()){
							ToastUtil.showLongResource(activity, R.string.toast_login_failure);
						}else{
							// Status 3 moves on to the user-info completion screen; status 0
							// toasts success, resets login state and closes; any other status
							// leaves the screen as is with no toast.
							if(activity.status==3){
								activity.gotoUserInfoComplete();
							}else if(activity.status==0){
								ToastUtil.showLongResource(activity, R.string.toast_login_success);
								activity.resetLoginState();
								activity.finish();
							}
						}
						break;
					default:
						ToastUtil.showLongText(activity, activity.response.errorMessage);
						break;
					}
					
				}
			}
		}
	}/* end of onResult(BaseRequestTask, Object) */
	
}/* end of LoginDataListener */

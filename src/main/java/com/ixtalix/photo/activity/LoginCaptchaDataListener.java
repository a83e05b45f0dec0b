/*
 * Handles the reply to a captcha request in LoginActivity: errorCode 0 starts the resend
 * countdown, any other code toasts the server's errorMessage, and a failed task or null result
 * shows the network-unavailable toast.
 */
package com.ixtalix.photo.activity;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.BaseResponse;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;
import com.ixtalix.photo.util.ToastUtil;

class LoginCaptchaDataListener implements ResultListener{
	final LoginActivity activity;
	
	LoginCaptchaDataListener(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
		if(task.resultCode!=BaseRequestTask.SUCCESS){
			ToastUtil.showLongResource(activity, R.string.toast_network_unavailable);
		}else{
			if(null==result){
				ToastUtil.showLongResource(activity, R.string.toast_network_unavailable);
			}else{
				BaseResponse captcha = (BaseResponse) result;
				// Only code 0 calls startCountdown; on any other code the captcha button is left
				// as it was.
				switch(captcha.errorCode){
				case 0:
					activity.startCountdown();
					break;
				default:
					ToastUtil.showLongText(activity, captcha.errorMessage);
					break;
				}
			}
		}
	}/* end of onResult(BaseRequestTask, Object) */
	
}/* end of LoginCaptchaDataListener */

/*
 * Routes LoginActivity button clicks by view id: btn_captcha requests a captcha, btn_login starts
 * login, and any other id does nothing.
 */
package com.ixtalix.photo.activity;

import android.view.View;

import com.ixtalix.photo.R;

class LoginClickListener implements View.OnClickListener{
	final LoginActivity activity;
	
	LoginClickListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_captcha:
			activity.requestCaptcha();
			break;
		case R.id.btn_login:
			activity.login();
			break;
		}
	}/* end of onClick(View) */

}/* end of LoginClickListener */

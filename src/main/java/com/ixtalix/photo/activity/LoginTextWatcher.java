/*
 * Enables the login button only while both the edited text and the phone field are non-empty,
 * re-reading the trimmed phone into activity.phone on every change.
 */
package com.ixtalix.photo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixtalix.photo.R;

class LoginTextWatcher implements TextWatcher{
	final LoginActivity activity;
	
	LoginTextWatcher(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.phone = activity.phoneEdit.getText().toString().trim();
		// A phone of only spaces trims to empty, so the button stays grey and disabled even when s
		// is non-empty.
		if(s!=null && s.length()>0 && !TextUtils.isEmpty(activity.phone)){
			activity.loginButton.setBackgroundResource(R.drawable.selector_btn_red);
			activity.loginButton.setEnabled(true);
		}else{
			activity.loginButton.setBackgroundResource(R.drawable.selector_btn_grey);
			activity.loginButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}/* end of LoginTextWatcher */

/*
 * Drives the captcha button during the resend wait: each tick greys and disables it with the
 * remaining seconds, and finishing restores the red, enabled button with its normal label.
 */
package com.ixtalix.photo.activity;

import android.os.CountDownTimer;

import com.ixtalix.photo.R;

class LoginCountdownTimer extends CountDownTimer{
	final LoginActivity activity;
	
	LoginCountdownTimer(LoginActivity activity, long millisInFuture, long countDownInterval){
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		activity.captchaButton.setBackgroundResource(R.drawable.selector_btn_red);
		activity.captchaButton.setEnabled(true);
		activity.captchaButton.setText(R.string.btn_captcha);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.captchaButton.setBackgroundResource(R.drawable.selector_btn_grey);
		activity.captchaButton.setEnabled(false);
		// Integer division truncates, so 59,999 ms left shows 59 followed by the resend string.
		activity.captchaButton.setText((millisUntilFinished / 1000)+activity.getString(R.string.btn_captcha_send_again));
	}/* end of onTick(long) */
	
}/* end of LoginCountdownTimer */

/*
 * Guards the follow control on a shop page. On a finger-down it blocks the gesture, with a toast,
 * when nobody is logged in or when the logged-in account's qid matches the shop's qid.
 */
package com.ixtalix.photo.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.QihooAccount;
import com.ixtalix.photo.util.AccountManager;

class FavoriteTouchListener implements View.OnTouchListener {

	final ShopHomeActivity2 activity;

	FavoriteTouchListener(ShopHomeActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			//检查登录
			if (!AccountManager.getInstance().isLoggedIn(this.activity)) {
				Toast.makeText(this.activity, R.string.toast_not_login, Toast.LENGTH_SHORT).show();

				// Returning true consumes the touch, so the control's own touch handling does not
				// run for this gesture.
				return true;
			} else {
				QihooAccount account = AccountManager.getInstance().getAccount(this.activity.getBaseContext());
				//是否是自己
				if (this.activity.qid.equals(account.qid)) {
					//提示
					Toast.makeText(this.activity, R.string.favorit_no_myself, Toast.LENGTH_SHORT).show();

					return true;
				}
			}
		}

		// Other actions, and a permitted down, go on to the view's normal handling.
		return false;
	}
}

/*
 * Opens the shop page's share dialog on click, and skips show() while the dialog is already on
 * screen.
 */
package com.ixtalix.photo.activity;

import android.view.View;

class ShopDialogClickListener implements View.OnClickListener {

	final ShopHomeActivity2 activity;

	ShopDialogClickListener(ShopHomeActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!this.activity.shareDialog.isShowing()) {
			this.activity.shareDialog.show();
		}
	}
}

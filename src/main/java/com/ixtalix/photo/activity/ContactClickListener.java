package com.ixtalix.photo.activity;

import android.view.View;

import com.ixtalix.photo.R;

class ContactClickListener implements View.OnClickListener {

	final ShopHomeActivity2 activity;

	ContactClickListener(ShopHomeActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only txt_contact is handled; the hotline dialog is shown once, even on repeated taps.
		switch (v.getId()) {
			case R.id.txt_contact:
				if (!this.activity.hotlineDialog.isShowing()) {
					this.activity.hotlineDialog.show();
				}
				break;

		}
	}
}

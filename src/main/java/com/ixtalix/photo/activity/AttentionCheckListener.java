/*
 * Relabels the follow checkbox on a shop page and asks the activity to change the follow state,
 * doing nothing until a shop profile has loaded.
 */
package com.ixtalix.photo.activity;

import android.widget.CompoundButton;

import com.ixtalix.photo.R;

class AttentionCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ShopHomeActivity2 activity;

	AttentionCheckListener(ShopHomeActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (this.activity.profile == null) {
			return;
		}
		this.activity.attentionBox.setText(isChecked ? R.string.cbx_has_attention : R.string.cbx_not_attention);

		// Passes the profile's stored isCollect as a string, not the new isChecked value.
		this.activity.changeFavorite("" + this.activity.profile.isCollect);
	}
}

/*
 * Switches the shop page's list between stories and services when a tab is picked, keeping
 * tabIndex in step with the adapter that is shown.
 */
package com.ixtalix.photo.activity;

import android.widget.RadioGroup;

import com.ixtalix.photo.R;

class ShopTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final ShopHomeActivity2 activity;

	ShopTabCheckListener(ShopHomeActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rbtn_story:
				this.activity.tabIndex = 0;
				this.activity.listView.setAdapter(this.activity.storyAdapter);
				break;
			case R.id.rbtn_service:
				this.activity.tabIndex = 1;
				this.activity.listView.setAdapter(this.activity.serviceAdapter);
				break;

		}
		// Runs for any checked id, so the empty views match whichever adapter is now shown.
		this.activity.updateEmptyViews();
	}
}

/*
 * Ends the guide screen: a click stores "true" under the "key_laipai_guide" preference, starts
 * MainActivity and finishes GuideActivity so back does not return to the guide.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;
import android.view.View;

import com.ixtalix.photo.util.PreferenceUtil;

class GuideClickListener implements View.OnClickListener{
	final GuideActivity activity;
	
	GuideClickListener(GuideActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PreferenceUtil.putPreference(activity.getBaseContext(), "key_laipai_guide", "true");
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}/* end of GuideClickListener */

/*
 * Any click on the view it is attached to calls FeedbackActivity.submitFeedback; the view id is
 * not checked.
 */
package com.ixtalix.photo.activity;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener{
	final FeedbackActivity activity;
	
	FeedbackClickListener(FeedbackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitFeedback();
	}

}/* end of FeedbackClickListener */

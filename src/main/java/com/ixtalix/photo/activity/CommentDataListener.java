/*
 * Forwards every network result, success or failure, straight to CommentActivity.onCommentResult,
 * which alone decides how to handle the task and its result.
 */
package com.ixtalix.photo.activity;

import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;

class CommentDataListener implements ResultListener{
	final CommentActivity activity;
	
	CommentDataListener(CommentActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
		activity.onCommentResult(task, result);
	}

}/* end of CommentDataListener */

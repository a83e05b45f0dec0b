/*
 * Collects free-text feedback and sends it with FeedsRequest when the right title button is
 * tapped, through FeedbackClickListener. loadContent is empty, so no loading state is ever shown.
 */
package com.ixtalix.photo.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.ixtalix.photo.R;
import com.ixtalix.photo.network.FeedsRequest;
import com.ixtalix.photo.util.ToastUtil;

public class FeedbackActivity extends NetWokUnReachableActivity {

	private EditText feedbackEdit;

	private void initViews() {
		feedbackEdit = (EditText) this.findViewById(R.id.feedback_edit);
	}

	@Override
	public void loadContent() {
	}

	final void submitFeedback() {
		// Only a truly empty field is rejected. Whitespace-only text is sent exactly as typed.
		if (feedbackEdit.getText() == null
				|| feedbackEdit.getText().toString().equals("")) {
			ToastUtil.showShortText(this, "反馈信息不能为空");
			return;
		}
		FeedsRequest task = new FeedsRequest(this, feedbackEdit
				.getText().toString());

		task.setResultListener(new FeedbackDataListener(this));
		task.execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitleText("意见反馈");
		setRightText("提交");

		setRightClickListener(new FeedbackClickListener(this));

		initViews();
	}

}

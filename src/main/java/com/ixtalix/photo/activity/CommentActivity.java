/*
 * Lets the user rate and comment on an order received as the "order" extra, optionally attaching
 * pictures chosen through ImageFolderChoiseActivity. The radio group and the picker result keep
 * rating and pictures up to date in fields. The right title button calls submitComment, which
 * sends a CommentRequest in upload mode with the order's statusInfo, the rating, the text and the
 * pictures. onCommentResult takes the finished task and its parsed result. On success it sets the
 * order's statusDetail, stores the order through OrderManager and closes the screen.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ixtalix.photo.R;
import com.ixtalix.photo.choisepic.ImageFolderChoiseActivity;
import com.ixtalix.photo.model.BaseResponse;
import com.ixtalix.photo.model.StatusResponse;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.CommentRequest;
import com.ixtalix.photo.util.OrderManager;
import com.ixtalix.photo.util.ToastUtil;

import java.util.ArrayList;

public class CommentActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup ratingGroup;
	private EditText contentEdit;
	private String content;
	private ImageView selectPictureButton;
	private ImageView previewImage;

	/**
	 * These are the chosen file paths. The field stays null until a picture result arrives and is
	 * handed to the request as it is.
	 */
	private ArrayList pictures;
	/**
	 * Rating codes are 1 for good, 2 for middle, 3 for bad and 0 for any other checked id. It
	 * starts at 1, so submitting without touching the group sends 1.
	 */
	private int rating = 1;

	private StatusResponse order;

	/**
	 * Reads the "order" extra. BaseActivity's title bar setup runs separately, from setContentView.
	 */
	private void readOrder() {

		Intent intent = this.getIntent();
		if (intent != null) {
			order = (StatusResponse) intent
					.getSerializableExtra("order");
		}

	}

	/**
	 * The checks run in order. A missing or failed task shows the network toast, and a null result
	 * shows the server-error toast. A non-zero errorCode shows the server's own message. Only
	 * errorCode 0 changes the order and finishes the activity.
	 */
	final void onCommentResult(BaseRequestTask task, Object o) {
		if (task == null || task.resultCode != BaseRequestTask.SUCCESS) {
			ToastUtil.showLongResource(getApplicationContext(),
					R.string.toast_network_unavailable);
		} else {
			if (o == null) {
				ToastUtil.showLongResource(getApplicationContext(),
						R.string.toast_sever_error);
			} else {
				BaseResponse response = (BaseResponse) o;
				if (response.errorCode != 0) {
					ToastUtil.showShortText(getApplicationContext(),
							response.errorMessage);
				} else {
					// The order object is changed in place and then passed to OrderManager, so the
					// stored copy carries the new statusDetail.
					order.statusDetail = "1";
					OrderManager.getInstance().updateOrder(order);
					ToastUtil.showLongResource(this,
							R.string.toast_comment_success);
					finish();
				}
			}

		}
	}

	private void submitComment() {
		// Text is trimmed first, so whitespace-only input counts as empty and no request is made.
		content = contentEdit.getText().toString().trim();

		if (TextUtils.isEmpty(content)) {
			ToastUtil.showLongResource(getApplicationContext(),
					R.string.toast_comment_empty);
		} else {
			CommentRequest task = new CommentRequest(this,
					order.statusInfo, rating, content);

			// The request carries the picture list, which is still null if nothing was picked.
			task.setRequestMode(BaseRequestTask.MODE_UPLOAD);
			task.setPics(pictures);
			task.setResultListener(new CommentDataListener(this));
			task.execute();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// A result whose "from" extra names ImageFolderChoiseActivity is started again as an
			// intent with the same request code, so whatever it opens reports back here. Any other
			// result is read for its "files" list.
			if (data.getStringExtra("from") == null
					|| !data.getStringExtra("from").equals(
							ImageFolderChoiseActivity.class.getName())) {
				ArrayList<String> files = data
						.getStringArrayListExtra("files");
				if (files != null) {
					switch (requestCode) {
					// Only request code 0, the picker launched from onClick, is handled. The new
					// list replaces earlier picks and only the first path is previewed; for
					// example, files [a, b] shows a.
					case 0:
						pictures = new ArrayList();
						pictures.addAll(files);
						if (pictures.size() > 0) {
							previewImage.setVisibility(View.VISIBLE);
							image.loader.core.ImageLoader.getInstance().display(previewImage,
									(String) pictures.get(0));
						} else {
							previewImage.setVisibility(View.GONE);
						}
						break;
					}
				}
			} else {
				startActivityForResult(data, requestCode);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbtn_comment_good:
			rating = 1;
			break;
		case R.id.rbtn_comment_middle:
			rating = 2;
			break;
		case R.id.rbtn_comment_bad:
			rating = 3;
			break;
		default:
			rating = 0;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.img_select_picture:
			intent = new Intent(this, ImageFolderChoiseActivity.class);
			// This request code is also sent as the "REQUEST_CODE" extra and must match case 0 in
			// onActivityResult.
			intent.putExtra("REQUEST_CODE", 0);
			startActivityForResult(intent, 0);
			break;
		case R.id.title_bar_right:
			submitComment();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// readOrder runs before setContentView so that order is set before any submit is possible.
		// The title calls come after setContentView because the bar views exist only then.
		readOrder();
		setContentView(R.layout.activity_comment);
		setTitleText(R.string.title_comment);
		setRightText(R.string.commit);
		setRightClickListener(this);

		ratingGroup = (RadioGroup) this.findViewById(R.id.rgp_comment);
		contentEdit = (EditText) this.findViewById(R.id.edt_content);
		selectPictureButton = (ImageView) this
				.findViewById(R.id.img_select_picture);
		previewImage = (ImageView) this.findViewById(R.id.img_preview);

		ratingGroup.setOnCheckedChangeListener(this);
		selectPictureButton.setOnClickListener(this);
	}

}

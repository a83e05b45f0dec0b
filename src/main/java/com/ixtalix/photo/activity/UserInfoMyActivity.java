/*
 * Shows a user profile passed in as the user_info extra and lets each row be edited. The avatar,
 * nickname, sex and skill rows share one click listener, and the ChangeUserDialog picker made in
 * initViews receives every activity result. An edit listener is registered through
 * ChangeUserDialog's static addListener in onCreate and removed in onDestroy; these two calls must
 * stay paired.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.ShopInfo;
import com.ixtalix.photo.util.CommonUtil;
import com.ixtalix.photo.view.ChangeUserDialog;
import com.ixtalix.photo.view.OnUserChangedListener;
import com.ixtalix.photo.view.RoundImageView;

import image.loader.core.ImageLoader;

public class UserInfoMyActivity extends BaseActivity {

	private RelativeLayout avatarLayout;

	private RelativeLayout nicknameLayout;

	private RelativeLayout sexLayout;

	private RelativeLayout skillLayout;

	private RoundImageView avatarImage;

	private TextView nicknameText;

	private TextView sexText;

	private TextView skillText;

	ChangeUserDialog picker;

	ShopInfo userInfo;

	private View.OnClickListener clickListener = new UserInfoMyClickListener(this);

	private OnUserChangedListener pickerListener = new UserInfoMyEditListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before showUserInfo; if the extra is missing, userInfo is null and showUserInfo
		// does nothing.
		readUserInfo();
		ChangeUserDialog.addListener(pickerListener);

		setContentView(R.layout.activity_userinfo_my);
		initViews();
		showUserInfo(userInfo);
	}

	private void readUserInfo() {
		Intent it = getIntent();
		if (it != null) {
			userInfo=(ShopInfo)it.getSerializableExtra("user_info");
		}
	}

	/** @todo 显示用户信息  **/
	void showUserInfo(ShopInfo userInfo) {
		if (userInfo != null) {
			ImageLoader.getInstance().displayImage(avatarImage, userInfo.headPic, null, R.drawable.icon_user_head_comment, avatarImage.getWidth(), avatarImage.getHeight());
			nicknameText.setText(userInfo.nickname);
			// Sex "1" shows boy and "2" shows girl; any other non-empty value shows the secret
			// label.
			if (!CommonUtil.isEmptyOrNullString(userInfo.sex)) {
				if (userInfo.sex.equals("1")) {
					sexText.setText(R.string.sex_boy);
				} else if (userInfo.sex.equals("2")) {
					sexText.setText(R.string.sex_girl);
				} else {
					sexText.setText(R.string.sex_secret);
				}
			} else {
				// A null or empty sex shows the shared empty placeholder, the same one used for
				// skills.
				sexText.setText(R.string.user_info_my_empty);
			}
			skillText.setText(CommonUtil.isEmptyOrNullString(userInfo.skills) ? getString(R.string.user_info_my_empty) : userInfo.skills);
		}
	}

	private void initViews() {
		setTitle(R.string.title_user_info_my);

		avatarLayout = (RelativeLayout) findViewById(R.id.rlt_avatar);
		nicknameLayout = (RelativeLayout) findViewById(R.id.rlt_nickname);
		sexLayout = (RelativeLayout) findViewById(R.id.rlt_sex);
		skillLayout = (RelativeLayout) findViewById(R.id.rlt_skill);
		avatarImage = (RoundImageView) findViewById(R.id.img_avatar);
		nicknameText = (TextView) findViewById(R.id.txt_nickname);
		sexText = (TextView) findViewById(R.id.txt_sex);
		skillText = (TextView) findViewById(R.id.txt_skill);

		// The picker is created here, after setContentView, and onActivityResult relies on it.
		picker = new ChangeUserDialog(this);

		avatarLayout.setOnClickListener(clickListener);
		nicknameLayout.setOnClickListener(clickListener);
		sexLayout.setOnClickListener(clickListener);
		skillLayout.setOnClickListener(clickListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the picker; super.onActivityResult is not called.
		picker.handleResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Removes the same listener instance that onCreate added, so ChangeUserDialog stops
		// holding it after this screen is gone.
		ChangeUserDialog.removeListener(pickerListener);
	}
}

/*
 * Shows another user's profile. onCreate reads the user id from the uqid extra, binds the views,
 * and then calls loadContent, which shows loading and runs an OtherHomeTask for that id with a
 * listener bound to this activity. showUserInfo fills the title, avatar, sex icon, age, place,
 * feelings and introduction from a ShopInfo.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.ShopInfo;
import com.ixtalix.photo.util.CommonUtil;
import com.ixtalix.photo.network.OtherHomeTask;

import image.loader.core.ImageLoader;

public class UserInfoActivity extends NetWokUnReachableActivity {

	/** 头像 **/
	private ImageView headImage;

	/** 昵称 **/
	private TextView nicknameText;

	/** 年龄 **/
	private TextView ageText;

	/** 感情状态 **/
	private TextView feelingsText;

	/** 地址 **/
	private TextView addressText;

	/** 介绍 **/
	private TextView introductionText;

	/** 用户id  **/
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the id before loadContent builds the task; if there is no intent, userId stays
		// null.
		readUserId();
		setContentView(R.layout.activity_userinfo);
		// Must follow setContentView, because findViewById only finds views in the layout that has
		// been set.
		initViews();
		loadContent();
	}

	@Override
	public void loadContent() {
		loadUserInfo();
	}

	private void readUserId() {
		Intent it = getIntent();
		if (it != null) {
			userId = it.getStringExtra("uqid");
		}
	}

	/** @todo 加载用户信息  **/
	private void loadUserInfo() {
		showLoading();
		OtherHomeTask task = new OtherHomeTask(userId);
		task.setResultListener(new UserInfoDataListener(this));
		task.execute();
	}

	/** @todo 初始化UI  **/
	private void initViews() {
		headImage = (ImageView) findViewById(R.id.head);
		nicknameText = (TextView) findViewById(R.id.nickname1);
		ageText = (TextView) findViewById(R.id.age);
		feelingsText = (TextView) findViewById(R.id.feelings);
		addressText = (TextView) findViewById(R.id.address);
		introductionText = (TextView) findViewById(R.id.introduction);
	}

	/** @todo 显示用户信息   **/
	void showUserInfo(ShopInfo userInfo) {
		setTitle(userInfo.nickname + "个人主页");

		ImageLoader.getInstance().displayImage(headImage, userInfo.headPic, null, R.drawable.icon_user_head_big, headImage.getWidth(), headImage.getHeight());
		nicknameText.setText(userInfo.nickname);
		// Sex "1" gets the boy icon and "2" the girl icon; any other value removes the right-hand
		// drawable.
		if (userInfo.sex.equals("1")) {
			nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sex_boy), null);
		} else if (userInfo.sex.equals("2")) {
			nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sex_girl), null);
		} else {
			nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		// An empty age shows "0" with no suffix; otherwise the suffix is appended, so "25" becomes
		// "25岁".
		ageText.setText(CommonUtil.isEmptyOrNullString(userInfo.age) ? "0" : userInfo.age + "岁");
		// City and area are joined with one space, and no check is made on either part.
		addressText.setText(userInfo.aCity + " " + userInfo.aArea);
		// Empty feelings show a fixed placeholder instead of a blank line.
		feelingsText.setText(CommonUtil.isEmptyOrNullString(userInfo.feel) ? "保密" : userInfo.feel);
		introductionText.setText(userInfo.skills);
	}

}

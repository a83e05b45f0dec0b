/*
 * Asks a newly registered user for a nickname to finish logging in. The commit button's listener
 * calls submitNickname, which checks the network and a trimmed nickname of 2 to 10 characters,
 * then runs an NxTask with the qid from the extras. parseLoginResult turns loginResult into an
 * account, saveLogin stores it and returns false if no account was built first, and onLoginSuccess
 * marks success. If the activity is destroyed before onLoginSuccess, onDestroy suspends the login.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.BaseResponse;
import com.ixtalix.photo.model.QihooAccount;
import com.ixtalix.photo.network.CommonParams;
import com.ixtalix.photo.network.NxTask;
import com.ixtalix.photo.util.AccountManager;
import com.ixtalix.photo.util.AccountStorage;
import com.ixtalix.photo.util.LoginStatus;
import com.ixtalix.photo.util.NetworkUtil;
import com.ixtalix.photo.util.ToastUtil;

import org.json.JSONObject;

public class UserInfoCompleteActivity extends BaseActivity {

	private String qid;

	private String nickname;

	private String phone;

	private EditText nicknameEdit;

	private Button commitButton;

	private QihooAccount qihooAccount;

	BaseResponse loginResult;

	/**
	 * Stays -1 until parseLoginResult reads the status field; optInt gives 0 when that field is
	 * absent.
	 */
	int loginStatus = -1;

	/** 登录是否成功 **/
	private boolean loginSuccess = false;

	private View.OnClickListener commitClickListener = new UserInfoCompleteClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readExtras();

		setContentView(R.layout.activity_userinfo_complete);

		initViews();
	}

	private void readExtras() {
		Intent it = getIntent();
		if (it != null) {
			qid = it.getStringExtra("qid");
			phone = it.getStringExtra("phone");
			Log.i("UserInfoCompleteActivity", "qid: " + qid);
		}
	}

	private void initViews() {
		nicknameEdit = (EditText) findViewById(R.id.edt_nickname);
		commitButton = (Button) findViewById(R.id.btn_commit);

		setTitle(R.string.title_user_info_complete);
		commitButton.setOnClickListener(commitClickListener);
	}




	final void submitNickname() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showLongResource(this, R.string.toast_network_unavailable);
			return;
		}

		nickname = nicknameEdit.getText().toString().trim();
		// For example, "  a " trims to "a", which has length 1 and is rejected as too short.
		if (!validateNickname(nickname)) {
			return;
		}

		NxTask task = new NxTask(this, qid, nickname);
		task.setResultListener(new UserInfoCompleteDataListener(this));
		task.execute();
	}



	private boolean validateNickname(final String nickname) {
		if (TextUtils.isEmpty(nickname)) {
			ToastUtil.showLongResource(UserInfoCompleteActivity.this, R.string.toast_nickname_empty);
			return false;
		} else if (nickname.length() < 2) {
			ToastUtil.showLongResource(UserInfoCompleteActivity.this, R.string.toast_nickname_too_short);
			return false;
		} else if (nickname.length() > 10) {
			ToastUtil.showLongResource(UserInfoCompleteActivity.this, R.string.toast_nickname_too_long);
			return false;
		}
		return true;
	}

	final void parseLoginResult() {
		if (loginResult == null) {
			return;
		}

		Object data =loginResult.data;
		if (data == null) {
			return;
		}

		JSONObject jsonObject;
		try {
			// Data of any other type throws ClassCastException, which is caught here, and the
			// method stops without building an account.
			jsonObject = (JSONObject) data;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// The local qid shadows the field, which keeps the value from the extra; missing fields
		// come back as empty strings, not null.
		String qid = jsonObject.optString("qid");
		String q = jsonObject.optString("q");
		String t = jsonObject.optString("t");
		loginStatus = jsonObject.optInt("status");

		qihooAccount = new QihooAccount(phone, qid, q, t, false, null);
	}

	final boolean saveLogin() {
		if (qihooAccount == null) {
			return false;
		}

		AccountStorage.saveAccount(this, qihooAccount);
		// Stores "1" as the login status next to the account, then adds the account to the shared
		// request parameters.
		AccountStorage.saveLoginStatus(this, "1");
		CommonParams.getInstance().addAccountInfo(this);
		return true;
	}

	final void onLoginSuccess() {
		// Set before listeners are notified, so onDestroy will not suspend this login.
		loginSuccess = true;
		AccountManager.getInstance().notifyLogoutListeners();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("UserInfoCompleteActivity", "onDestroy, isLoginSuccess: " + loginSuccess);
		// Any exit without onLoginSuccess, including back or the system closing the screen,
		// suspends the login.
		if (!loginSuccess) {
			//未完成登录时挂起登录态
			AccountManager.getInstance().logout(this, LoginStatus.SUSPEND_LOGIN);
		}
	}
}

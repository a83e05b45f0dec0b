/*
 * Logs in with a phone number and a captcha requested for that number. requestCaptcha and login
 * each check the network first, then validate the fields, then run CaptchaTask or ZcRequest with
 * listeners bound to this activity. The package-visible helpers are there for those listeners and
 * the click and text handlers to call. parseQihooAccount fills account, status and shopType from
 * response. bindAccount and gotoUserInfoComplete both need that account and do nothing useful
 * without it.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.BaseResponse;
import com.ixtalix.photo.model.QihooAccount;
import com.ixtalix.photo.network.CommonParams;
import com.ixtalix.photo.network.CaptchaTask;
import com.ixtalix.photo.network.ZcRequest;
import com.ixtalix.photo.util.AccountManager;
import com.ixtalix.photo.util.AccountStorage;
import com.ixtalix.photo.util.NetworkUtil;
import com.ixtalix.photo.util.ToastUtil;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	EditText phoneEdit;
	private EditText captchaEdit;
	Button captchaButton;
	Button loginButton;

	/**
	 * checkPhone refreshes this on every call, whether or not the number passes.
	 */
	String phone;
	private String captcha;

	private QihooAccount account;
	BaseResponse response;
	private String shopType;
	/**
	 * This is -1 until a response is parsed. After that it holds the server's "status", or 0 when
	 * the key is absent, since optInt defaults to 0.
	 */
	int status = -1;

	private TextWatcher textWatcher = new LoginTextWatcher(this);
	private View.OnClickListener clickListener = new LoginClickListener(this);

	/**
	 * Binds the login form. It must run after setContentView.
	 */
	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.edt_account);
		captchaEdit = (EditText) findViewById(R.id.edt_captcha);
		captchaButton = (Button) findViewById(R.id.btn_captcha);
		loginButton = (Button) findViewById(R.id.btn_login);

		setTitleText(R.string.title_login);

		captchaEdit.addTextChangedListener(textWatcher);
		captchaButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);

		loginButton.setEnabled(false);
	}

	final void requestCaptcha() {
		if (!NetworkUtil.isNetworkAvailable(LoginActivity.this)) {
			ToastUtil.showLongResource(LoginActivity.this,
					R.string.toast_network_unavailable);
			return;
		}
		// The network check comes first, so an offline tap shows only the network toast and the
		// phone is never validated.
		if (checkPhone()) {

			CaptchaTask task = new CaptchaTask(this, phone);
			task.setResultListener(new LoginCaptchaDataListener(this));
			task.execute();
		}
	}

	final void login() {

		if (!NetworkUtil.isNetworkAvailable(LoginActivity.this)) {
			ToastUtil.showLongResource(LoginActivity.this,
					R.string.toast_network_unavailable);
			return;
		}

		// The && stops at a bad phone, so the captcha is neither read nor checked and only one
		// toast appears.
		if (checkPhone() && checkCaptcha()) {

			ZcRequest task = new ZcRequest(this, phone,
					captcha);
			task.setResultListener(new LoginDataListener(this));
			task.execute();
		}
	}

	private boolean checkPhone() {

		boolean isValid = false;

		phone = phoneEdit.getText().toString().trim();

		// Only emptiness and length are checked, so any 11 characters pass; for example,
		// "1380013800x" is accepted.
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showLongResource(LoginActivity.this,
					R.string.toast_phone_empty);

		} else if (phone.length() != 11) {
			ToastUtil.showLongResource(LoginActivity.this,
					R.string.toast_phone_digit_error);

		} else
			isValid = true;

		return isValid;
	}

	private boolean checkCaptcha() {
		captcha = captchaEdit.getText().toString().trim();
		if (TextUtils.isEmpty(captcha)) {
			ToastUtil.showLongResource(LoginActivity.this,
					R.string.toast_captcha_empty);
			return false;
		}
		return true;
	}

	final void startCountdown() {
		LoginCountdownTimer timer = new LoginCountdownTimer(this,
				60000L, 1000L);
		timer.start();
	}

	final void gotoUserInfoComplete() {
		Log.i("LoginActivity",
				"need complete user info, start UserInfoCompleteActivity!");
		// Without a parsed account nothing happens and the login screen stays open.
		if (account != null) {
			Intent intent = new Intent(this, UserInfoCompleteActivity.class);
			intent.putExtra("phone", phone);
			intent.putExtra("qid", account.qid);
			startActivity(intent);
			finish();
		}

	}

	/**
	 * Returns false before saving anything if no account has been parsed. Otherwise the account
	 * and the shop type are stored before CommonParams.addAccountInfo runs.
	 */
	final boolean bindAccount() {
		if (account == null)
			return false;
		AccountStorage.saveAccount(this, account);
		AccountStorage.saveShopType(this, shopType);

		CommonParams.getInstance().addAccountInfo(this);

		return true;
	}

	final void parseQihooAccount() {
		if (response != null && response.data != null) {
			JSONObject jsonObject;
			try {
				// If data is not a JSONObject, the cast throws, the stack trace is printed and
				// nothing is parsed.
				jsonObject = (JSONObject) response.data;
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
			// optString yields "" for absent keys, so a partial response still builds an account,
			// with empty fields.
			String qid = jsonObject.optString("qid");
			String qCode = jsonObject.optString("q");
			String t = jsonObject.optString("t");
			status = jsonObject.optInt("status");
			shopType = jsonObject.optString("shop_type");

			account = new QihooAccount(phone, qid, qCode, t, false, null);
		}
	}

	final void resetLoginState() {
		AccountManager.getInstance().notifyLogoutListeners();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}
}

/*
 * Represents a logged-in account: qid, qCode, token, account name and an owned flag, plus a Bundle
 * of extra string values. It can be built from fields, from JSON in the shape toJson writes, or
 * from a Parcel written by writeToParcel. The first two paths go through init, which rejects
 * missing required values, while the Parcel path skips that check. Equality and hashing use qid
 * alone.
 */
package com.ixtalix.photo.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooAccount implements Parcelable {
	
	/**
	 * Rebuilds instances from parcels through the QihooAccount(Parcel) constructor.
	 */
	public static final Parcelable.Creator CREATOR = new QihooAccountCreator();
	
	public String account;
	public String qid;
	public String qCode;
	public String token;
	public boolean owned;
	
	private Bundle accountBundle;
	
	public QihooAccount(String account, String qid, String qCode, String token, boolean owned, Bundle bundle) {
		init(account, qid, qCode, token, owned, bundle);
	}
	
	public QihooAccount(JSONObject jo) {
		if(jo == null) {
			throw new IllegalArgumentException("Invalid parameters - JSONObject is null!"); 
		} else {
			// The short keys q and t match the ones toJson writes, so its output can be read back
			// here.
			String qid = jo.optString("qid");	// qid
			String qCode = jo.optString("q");	// qCode
			String token = jo.optString("t");	// token
			String account = jo.optString("account");
			JSONObject joAccountData = jo.optJSONObject("accountdata");
			// An absent accountdata yields an empty Bundle rather than null.
			Bundle accountData = jsonToBundle(joAccountData);
			// Accounts built from JSON are always marked not owned, since toJson does not write
			// owned.
			init(account, qid, qCode, token, false, accountData);
		}
	}
	
	public String getAccount() {
		return account;
	}
	
	private Bundle jsonToBundle(JSONObject jo) {
		Bundle bundle = new Bundle();
		if(jo != null) {
			Iterator<String> it = jo.keys();
			if(it != null) {
				while (it.hasNext()) {
					String key = it.next();
					// Each value is stored as its string form, so numbers or nested objects come
					// back as strings.
					String value = jo.optString(key);
					bundle.putString(key, value);
				}
			}
		}
		return bundle;
	}
	
	private String getBundleString(String key) {
		return accountBundle != null ? accountBundle.getString(key) : null;
	}
	
	private JSONObject bundleToJson(Bundle bundle) throws JSONException {
		JSONObject jo = new JSONObject();
		if(bundle != null) {
			Set<String> keys = bundle.keySet();
			for(String key : keys) {
				// Bundle.getString gives null for non-string values, and put with null removes the
				// key, so such entries are dropped.
				jo.put(key, bundle.getString(key));
			}
		}
		return jo;
	}
	
	private void init(String account, String qid, String qCode, String token, boolean owned, Bundle bundle) {
		this.account = account;
		this.qid = qid;
		this.qCode = qCode;
		this.token = token;
		this.owned = owned;
		// The checks run after assignment, but any failure throws, so no partly filled instance
		// leaves the constructor.
		if(TextUtils.isEmpty(qid) || TextUtils.isEmpty(qCode) || TextUtils.isEmpty(token)) {
			throw new IllegalArgumentException("Invalid parameters!"); 
		}
		if(TextUtils.isEmpty(account)) {
			throw new IllegalArgumentException("Invalid parameters - account is null!"); 
		}
		if(bundle != null) {
			this.accountBundle = bundle;
		} else {
			this.accountBundle = new Bundle();
		}
	}
	
	/**
	 * 检查账户信息有效性
	 */
	public final boolean isValid() {
		// True only when qid, qCode, token and account are all non-empty; this matters for
		// instances built from a Parcel, which skip init.
		return this != null &&	
		!TextUtils.isEmpty(qid) &&
		!TextUtils.isEmpty(qCode) &&
		!TextUtils.isEmpty(token) &&
		!TextUtils.isEmpty(account);
	}
	
	public String getSecMobile() {
		// Returns null when the bundle has no such key.
		return getBundleString("key_secmobile");
	}
	
	public JSONObject toJson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("qid", qid);
			jo.put("q", qCode);
			jo.put("t", token);
			jo.put("account", account);
			// Exceptions are swallowed, so a failure returns an object holding only the keys put
			// so far.
			jo.put("accountdata", bundleToJson(accountBundle));
		} catch (Throwable t) {
		}
		return jo;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o == this) {
			return true;
		} else if(!(o instanceof QihooAccount)){
			return false;
		}
		QihooAccount that = (QihooAccount) o;
		// Accounts with the same qid are equal whatever their token or account name.
		return this.qid.equals(that.qid);
	}
	
	@Override
	public int hashCode() {
		// Derived from qid only, matching equals.
		return 17 * 31 + qid.hashCode();
	}
	
	@Override
	public String toString() {
		StringBuffer msg = new StringBuffer();
		msg.append("Account [");
		msg.append("account=").append(account).append(", ");
		msg.append("qid=").append(qid).append(", ");
		msg.append("q=").append(qCode).append(", ");
		msg.append("t=").append(token).append(", ");
		// Only the username, login email and secure mobile entries are listed, and empty ones are
		// skipped.
		if(accountBundle != null) {
			msg.append("accountBundle{");
			String username = accountBundle.getString("key_username");
			if(!TextUtils.isEmpty(username)) {
				msg.append("username=").append(username).append(", ");
			}
			String loginEmail = accountBundle.getString("key_loginemail");
			if(!TextUtils.isEmpty(loginEmail)) {
				msg.append("loginemail=").append(loginEmail).append(", ");
			}
			String secMobile = accountBundle.getString("key_secmobile");
			if(!TextUtils.isEmpty(secMobile)) {
				msg.append("secmobile=").append(secMobile).append(", ");
			}
			msg.append("},");
		}
		msg.append("owned=").append(owned).append("]");
		return msg.toString();
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This order must match the reading order in the Parcel constructor.
		out.writeString(account);
		out.writeString(qid);
		out.writeString(qCode);
		out.writeString(token);
		// Stored as 1 or 0; on reading, any nonzero value counts as true.
		out.writeInt(owned ? 1 : 0);
		out.writeBundle(accountBundle);
	}
	
	/**
	 * Reads fields in the order writeToParcel wrote them and does not run init's validation.
	 */
	public QihooAccount(Parcel in) {
		account = in.readString();
		qid = in.readString();
		qCode = in.readString();
		token = in.readString();
		owned = (in.readInt() != 0);
		accountBundle = in.readBundle();
	}
}

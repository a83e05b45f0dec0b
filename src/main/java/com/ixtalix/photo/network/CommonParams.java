/*
 * Holds one process-wide pair of maps, filled from the signed-in account and from package, channel
 * and device data. getInstance creates the single instance lazily with double-checked locking.
 * collect fills both maps in a fixed order: account, app, channel, device. clear empties only the
 * account map, so device and app entries remain.
 */
package com.ixtalix.photo.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ixtalix.photo.model.QihooAccount;
import com.ixtalix.photo.util.AccountManager;

import java.util.HashMap;

/**
 * 此类提供一些常用的参数
 */
public class CommonParams {

	public HashMap accountParams;
	public HashMap deviceParams;

	/**
	 * volatile makes the instance written inside the lock visible to threads that read it without
	 * locking in getInstance.
	 */
	private static volatile CommonParams instance = null;

	private CommonParams() {
		accountParams = new HashMap();
		deviceParams = new HashMap();
	}

	public static CommonParams getInstance() {
		if (instance == null) {
			synchronized (CommonParams.class) {
				if (instance == null) {
					instance = new CommonParams();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取用户和设备信息,应用信息等
	 * @param context Context
	 */
	public void collect(Context context) {
		addAccountInfo(context);
		addAppInfo(context);
		addChannelInfo(context);
		addDeviceInfo(context);
	}
	
	public void clear() {
		if (accountParams != null) {
			accountParams.clear();
		}
	}

	/**
	 * 获取账户信息
	 *
	 * @param context
	 */
	public void addAccountInfo(Context context) {
		AccountManager am = AccountManager.getInstance();
		QihooAccount account = am.getAccount(context);
		// With no account nothing is put, so values from an earlier call stay in the map until
		// clear runs.
		if (account != null) {
			accountParams.put("qid", account.qid );
			accountParams.put("q", account.qCode);
			accountParams.put("t", account.token);
		}
	}

	/**
	 * 获取应用版本信息
	 *
	 * @param context
	 */
	public void addAppInfo(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			deviceParams.put("version_code", "" + pi.versionCode);
			deviceParams.put("version_name", pi.versionName);
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	/**
	 * 获取设备信息
	 *
	 * @param context
	 */
	public void addDeviceInfo(Context context) {
		String androidId;
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with an empty string turns a null id into the text null instead of storing
		// a null value.
		String imei = "" + manager.getDeviceId();
		String iccid = "" + manager.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(context
						.getContentResolver(),
						Settings.Secure.ANDROID_ID);
		deviceParams.put("android_id", androidId);
		deviceParams.put("serial", iccid);
		deviceParams.put("device_Id", imei);
		deviceParams.put("model", Build.MODEL);
		deviceParams.put("os_version", Build.VERSION.SDK_INT + "");
	}

	/**
	 * 获取渠道信息
	 *
	 * @param context
	 */
	public void addChannelInfo(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String channelInfo = appInfo.metaData.getString("QHOPENSDK_CHANNEL");
			// The metadata value is split on ===, so 12===store gives channel_id 12 and
			// channel_name store. A value without === throws after channel_id is stored, and a
			// missing value throws before either key is stored. Both are caught below.
			String[] arr = channelInfo.split("===");
			deviceParams.put("channel_id", arr[0]);
			deviceParams.put("channel_name", arr[1]);
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

}

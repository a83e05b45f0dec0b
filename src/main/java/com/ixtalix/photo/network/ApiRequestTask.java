/*
 * Base for this app's JSON API calls. It builds an http URL from a host property and the
 * subclass's path. Every request sends the account parameters plus a timestamp, a random number
 * and a page size. The errno field of each reply decides whether the parsed object reaches the
 * caller.
 */
package com.ixtalix.photo.network;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixtalix.photo.util.MainHandler;

public abstract class ApiRequestTask extends BaseRequestTask {

	private static final SecureRandom RANDOM = new SecureRandom();

	public ApiRequestTask() {
	}

	public ApiRequestTask(Context context, String title, String message) {
		super(context, title, message);
	}

	public abstract String getApiPath();

	/**
	 * 获取服务器接口
	 */
	@Override
	public Uri.Builder buildUri() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http");
		// encodedAuthority inserts the host without escaping, so the photo.api.host value must
		// already be a valid authority.
		builder.encodedAuthority(System.getProperty("photo.api.host", "www.photoshare.example"));
		builder.path("/" + getApiPath());
		return builder;
	}

	/**
	 * 判定访问结果是否正确
	 */
	@Override
	public Object parseResponse(String response) {
		JSONObject json = null;
		if (response != null) {
			try {
				JSONObject result = new JSONObject(response);
				// optInt yields 0 when errno is absent, so such a reply counts as success. For
				// {"errno":5,"errmsg":"x"} a toast shows x and null is returned. With errno 100 an
				// AutoLogoutRunnable is posted and the object is still returned. Unparseable text
				// returns null.
				int errno = result.optInt("errno");
				// 正常
				if (errno == 0) {
					json = result;
				} else if (errno == 100) {
					MainHandler.getMainHandler().post(new AutoLogoutRunnable(this));
					json = result;
				}
				// 其他错误：提示错误信息
				else {
					MainHandler.getMainHandler().post(new ErrorToastRunnable(this, result));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	@Override
	public Map getParams() {
		Map params = new HashMap();
		CommonParams collector = CommonParams.getInstance();
		Set entrySet = collector.accountParams.entrySet();
		Iterator iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Entry entry = (Entry) iterator.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			params.put(key, value);
		}
		// A new map is built on each call, so every retry sends fresh d (milliseconds) and r (0 to
		// Integer.MAX_VALUE - 1) values. A subclass that signs these values must do so within the
		// same getParams call.
		params.put("d", System.currentTimeMillis() + "");
		params.put("r", RANDOM.nextInt(Integer.MAX_VALUE) + "");
		params.put("page_size", "10");
		return params;
	}

	@Override
	public Map getHeaders() {
		Map map = new HashMap();
		map.put("Accept-Encoding", "gzip");
		return map;
	}

	@Override
	public Map getClientConfig() {
		return new HashMap<String, String>();
	}

	@Override
	public ArrayList getUploadFiles() {
		return new ArrayList();
	}
}

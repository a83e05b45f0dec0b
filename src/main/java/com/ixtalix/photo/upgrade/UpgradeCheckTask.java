/*
 * Builds the GET request that asks the upgrade server for the current package, and turns its JSON
 * reply into an UpgradeInfo. UpgradeManager sets the mode and listener, runs the task and receives
 * the parsed result in onResult. Device identifiers come from CommonParams, and several of them
 * are encrypted with encryptKey before they are sent.
 */
package com.ixtalix.photo.upgrade;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixtalix.photo.network.ApiRequestTask;
import com.ixtalix.photo.network.CommonParams;
import com.ixtalix.photo.util.CommonUtil;
import com.ixtalix.photo.util.DesUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeCheckTask extends ApiRequestTask {

    private String encryptKey = "XXXXXXXX";

    @Override
    public Uri.Builder buildUri() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        // The host can be replaced through the photo.upgrade.host system property; the path is
        // always the value that getApiPath returns.
        builder.encodedAuthority(System.getProperty("photo.upgrade.host", "upgrade.example"));
        builder.path("/" + this.getApiPath());
        return builder;
    }

    @Override
    public Object parseResponse(String response) {
        JSONObject json = null;
        UpgradeInfo info = null;

        // An empty body or invalid JSON yields null, and UpgradeManager.onResult does nothing for
        // null, even in non-silent mode.
        if (!TextUtils.isEmpty(response)) {
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                info = new UpgradeInfo(json);
            }
        }

        return info;
    }

    @Override
    public Map getParams() {
        HashMap deviceParams = CommonParams.getInstance().deviceParams;
        HashMap params = new HashMap();
        params.put("pid", "5");
        params.put("vc", deviceParams.get("version_code"));
        params.put("chc", deviceParams.get("channel_id"));
        params.put("ch", deviceParams.get("channel_name"));
        // tn hashes serial, android_id and device_Id, concatenated in that order, with
        // CommonUtil.md5Hash; an absent value is concatenated as the text "null".
        params.put("tn", CommonUtil.md5Hash((String) deviceParams.get("serial") + (String) deviceParams.get("android_id") + (String) deviceParams.get("device_Id"), 32));
        params.put("v", deviceParams.get("version_name"));
        Log.i("zsn", "----------" + deviceParams.get("device_Id"));
        // The device id, the URL-encoded model and the OS version are each encrypted with
        // encryptKey, so the server must use the same key to read them.
        params.put("d", DesUtil.encryptWithDesKey((String) deviceParams.get("device_Id"), encryptKey));
        Log.i("zsn", "----------" + deviceParams.get("model"));
        params.put("de", DesUtil.encryptWithDesKey(URLEncoder.encode((String) deviceParams.get("model")), encryptKey));
        params.put("sy", DesUtil.encryptWithDesKey((String) deviceParams.get("os_version"), encryptKey));
        // These four keys are always sent, but with empty values.
        params.put("cy", "");
        params.put("ut", "");
        params.put("ins", "");
        params.put("sty", "");
        return params;
    }

    @Override
    public String getApiPath() {
        return "upgrade/getconf";
    }
}

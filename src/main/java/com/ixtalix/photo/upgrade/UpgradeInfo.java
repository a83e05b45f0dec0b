/*
 * Parses the upgrade check's JSON reply into plain string fields, building on BaseResponse, which
 * supplies data and the error code. The top level of data holds the timing, change log and update
 * type. The nested package object holds the version, channel, download URL, size, name and md5.
 * localPath is not parsed; UpgradeManager sets it before the download starts.
 */
package com.ixtalix.photo.upgrade;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixtalix.photo.model.BaseResponse;

public class UpgradeInfo extends BaseResponse {
    public String beginTime;
    public String endTime;
    public String targetVersion;
    public String log;
    public String updateType;
    public String versionName;
    public String versionCode;
    public String channelName;
    public String channelId;
    public String downloadUrl;
    public String packageSize;
    public String packageName;
    public String md5;
    public String localPath;

    public UpgradeInfo(JSONObject jsonObject) {
        super(jsonObject);
        // data is cast to JSONObject, so a data value that is not an object throws
        // ClassCastException here.
        JSONObject content = (JSONObject) this.data;
        if (content == null) {
            // an error answer carries no data
            return;
        }
        // optString returns "" for a missing key, so these fields are non-null whenever data
        // exists.
        beginTime = content.optString("bgn");
        endTime = content.optString("end");
        targetVersion = content.optString("targetVer");
        log = content.optString("log");
        updateType = content.optString("uptype");
        JSONObject packageInfo = null;
        try {
            // getJSONObject throws when package is absent or is not an object; the package fields
            // then stay null.
            packageInfo = content.getJSONObject("package");
            versionName = packageInfo.optString("v");
            versionCode = packageInfo.optString("vc");
            channelName = packageInfo.optString("ch");
            channelId = packageInfo.optString("chc");
            downloadUrl = packageInfo.optString("downloadurl");
            packageSize = packageInfo.optString("psize");
            packageName = packageInfo.optString("pname");
            md5 = packageInfo.optString("md5");
        } catch (JSONException e) {
            // no package: nothing to offer
            targetVersion = "";
            e.printStackTrace();
        }
    }
}

/*
 * Runs the settings screen: feedback, an about page, cache clearing and an update check, all
 * dispatched from one onClick by view id. Clearing the cache shows a progress dialog, clears
 * preferences on the main thread, then starts SettingCacheClearTask on a new thread. That task and
 * the CacheClearHandler held in a field are both built with this activity. loadContent is empty,
 * so this screen makes no request of its own.
 */
package com.ixtalix.photo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.network.CommonParams;
import com.ixtalix.photo.upgrade.UpgradeManager;
import com.ixtalix.photo.util.PreferenceUtil;

public class SettingActivity extends NetWokUnReachableActivity implements View.OnClickListener {

    private RelativeLayout updateLayout;
    private TextView versionText;


    /**
     * Created in initViews and shown by clearCache, so initViews must run before any click can
     * reach clearCache.
     */
    ProgressDialog progressDialog;

    /**
     * Built with this activity when the fields are initialized, before onCreate runs.
     */
    Handler handler = new CacheClearHandler(this);

    private void initViews() {
        TextView feedbackView = (TextView) findViewById(R.id.feedback);
        TextView aboutView = (TextView) findViewById(R.id.about);
        TextView clearCacheView = (TextView) findViewById(R.id.clearcache);
        updateLayout = (RelativeLayout) findViewById(R.id.rlt_update);
        versionText = (TextView) findViewById(R.id.txt_version);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_clear_cache));

        feedbackView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        // The label is "V" followed by the version_name entry from CommonParams' device
        // parameters.
        versionText.setText("V" + CommonParams.getInstance().deviceParams.get("version_name"));
    }

    /**
     * The dialog is shown first so that it stays up for the whole operation. Preferences are
     * cleared synchronously before the background task is started.
     */
    private void clearCache() {
        progressDialog.show();
        PreferenceUtil.clearPreferences(this);
        new Thread(new SettingCacheClearTask(this)).start();
    }

    /**
     * Empty, so no request is made from here.
     */
    @Override
    public void loadContent() {
    }

    @Override
    public void onClick(View v) {
        // Four of the cases match the views wired in initViews: feedback, about, clear cache and
        // the update row.
        switch (v.getId()) {
            case R.id.feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.praise:
                startActivity(new Intent(this, WebViewActivity.class));
                break;
            case R.id.about:
                // The about page opens WebViewActivity with the extra from set to 0 and a fixed
                // url extra.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("from", 0);
                intent.putExtra("url", "http://www.studio.example/agreement/aboutuswap");
                startActivity(intent);
                break;
            case R.id.clearcache:
                clearCache();
                break;
            case R.id.rlt_update:
                UpgradeManager.getInstance().checkUpdate(this, false);
                break;

        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        initViews();
    }
}

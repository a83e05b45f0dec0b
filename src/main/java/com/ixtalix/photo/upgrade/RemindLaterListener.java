/*
 * Handler for the remind-later button, which only optional updates (type "0") get; it records the
 * current time and closes the dialog.
 */
package com.ixtalix.photo.upgrade;

import android.content.DialogInterface;

import com.ixtalix.photo.util.PreferenceUtil;

class RemindLaterListener implements android.content.DialogInterface.OnClickListener {
    final UpgradeManager manager;

    RemindLaterListener(UpgradeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Epoch milliseconds stored as a string; showUpdateDialog parses it back and, for silent
        // checks, holds the dialog off for seven days.
        PreferenceUtil.putPreference(manager.context,
                "key_upgrade_show_time",
                "" + System.currentTimeMillis());
        dialog.dismiss();
    }
}

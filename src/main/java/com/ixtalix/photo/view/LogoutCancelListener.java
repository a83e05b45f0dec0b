/*
 * Handler for the logout dialog's cancel button; it only dismisses the dialog and never uses
 * owner.
 */
package com.ixtalix.photo.view;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

    final HomeUserClickListener owner;

    LogoutCancelListener(HomeUserClickListener homeUserClickListener) {
        owner = homeUserClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

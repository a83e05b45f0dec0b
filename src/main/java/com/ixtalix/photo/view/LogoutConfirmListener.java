/*
 * Handler for the logout dialog's confirm button; it logs out through the HomeUserView held by
 * owner, then closes the dialog.
 */
package com.ixtalix.photo.view;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final HomeUserClickListener owner;

    LogoutConfirmListener(HomeUserClickListener homeUserClickListener) {
        owner = homeUserClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.logout();
        dialog.dismiss();
    }
}

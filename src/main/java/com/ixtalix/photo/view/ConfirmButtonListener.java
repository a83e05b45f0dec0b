/*
 * Handles the two buttons of a CallHotlineDialog: each closes the dialog if it is showing, and the
 * OK button then dials owner.hotline through CommonUtil.callPhone.
 */
package com.ixtalix.photo.view;

import android.view.View;

import com.ixtalix.photo.R;
import com.ixtalix.photo.util.CommonUtil;

class ConfirmButtonListener implements View.OnClickListener {
    final CallHotlineDialog owner;

    ConfirmButtonListener(CallHotlineDialog callHotlineDialog) {
        this.owner = callHotlineDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (owner.isShowing()) {
                    owner.dismiss();
                }

                // Only the dismiss is guarded, so the call is placed whether or not the dialog was
                // still showing.
                CommonUtil.callPhone(owner.context, owner.hotline);
                break;

            case R.id.btn_cancel:
                if (owner.isShowing()) {
                    owner.dismiss();
                }
                break;
        }
    }
}

/*
 * Handles the result of a profile edit request for ChangeUserDialog: it stores the returned
 * ShopInfo on the dialog, and on error code 0 passes it to each listener in the dialog's static
 * list before showing a toast.
 */
package com.ixtalix.photo.view;

import android.widget.Toast;

import com.ixtalix.photo.model.ShopInfo;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;

class EditInfoCallback implements ResultListener {

    private final ChangeUserDialog owner;

    EditInfoCallback(ChangeUserDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(BaseRequestTask task, Object result) {
        if (result != null) {
            owner.user = (ShopInfo) result;
            if (owner.user.errorCode == 0) {
                for (OnUserChangedListener listener : ChangeUserDialog.listeners) {
                    listener.onUserChanged(owner.user);
                }
                Toast.makeText(owner.context, "修改成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(owner.context, owner.user.errorMessage, Toast.LENGTH_SHORT).show();
            }
        } else {
            // A null result means no usable reply, so a different fixed toast is shown and the
            // dialog's user is left unchanged.
            Toast.makeText(owner.context, "修改失败，请重新修改", Toast.LENGTH_SHORT).show();
        }
    }
}

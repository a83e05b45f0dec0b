/*
 * Reacts to a choice in ChangeUserDialog's sex group by closing the dialog, storing code 1, 2 or 0
 * in the edited user's sex field and submitting at once.
 */
package com.ixtalix.photo.view;

import android.widget.RadioGroup;

import com.ixtalix.photo.R;

class SexCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ChangeUserDialog owner;

    SexCheckListener(ChangeUserDialog changeUserDialog) {
        this.owner = changeUserDialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        owner.dismiss();

        switch (checkedId) {
            case R.id.boy:
                owner.user.sex = "1";
                break;

            case R.id.girl:
                owner.user.sex = "2";
                break;

            case R.id.rbtn_secret:
                owner.user.sex = "0";
                break;
            // An unknown id leaves sex unchanged, but the user is still submitted.
            default:
                break;
        }

        owner.submit();
    }
}

/*
 * Reacts to a choice in ChangeUserDialog's emotion group by closing the dialog, writing the
 * matching text into the edited user's feel field and submitting at once.
 */
package com.ixtalix.photo.view;

import android.widget.RadioGroup;

import com.ixtalix.photo.R;

class EmotionCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ChangeUserDialog owner;

    EmotionCheckListener(ChangeUserDialog changeUserDialog) {
        this.owner = changeUserDialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        owner.dismiss();

        switch (checkedId) {
            case R.id.single:
                owner.user.feel = "单身";
                break;

            case R.id.love:
                owner.user.feel = "恋爱中";
                break;

            case R.id.secret:
                owner.user.feel = "保密";
                break;
            // An unknown id leaves feel unchanged, but the user is still submitted.
            default:
                break;
        }

        owner.submit();
    }
}

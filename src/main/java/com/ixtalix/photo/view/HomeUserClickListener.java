/*
 * Dispatches clicks from the user home screen by view id: most cases call an open method on
 * HomeUserView, settings starts SettingActivity directly, and logout first asks for confirmation.
 */
package com.ixtalix.photo.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ixtalix.photo.R;
import com.ixtalix.photo.activity.SettingActivity;
import com.ixtalix.photo.util.AccountManager;

class HomeUserClickListener implements View.OnClickListener {

    final HomeUserView owner;

    HomeUserClickListener(HomeUserView homeUserView) {
        owner = homeUserView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                AccountManager.getInstance().openLoginActivity(owner.context);
                break;
            case R.id.rlt_profile:
                owner.openProfile();
                break;
            case R.id.llt_shop:
                owner.openShop();
                break;
            case R.id.rlt_favorite:
                owner.openFavorites();
                break;
            case R.id.rlt_praise_album:
                owner.openPraiseAlbum();
                break;
            case R.id.llt_apply:
                owner.openShopRegistration();
                break;
            case R.id.llt_setting:
                Intent i = new Intent(owner.context, SettingActivity.class);
                owner.context.startActivity(i);
                break;
            case R.id.llt_logout:
                // A new dialog is built on each logout click. The positive button is labelled with
                // R.string.cancel and only dismisses; the negative one, labelled R.string.ok, runs
                // LogoutConfirmListener, which calls logout on the view. Both listeners get this
                // so they can reach owner.
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
                builder.setMessage(R.string.logout_alert_msg);
                builder.setPositiveButton(R.string.cancel, new LogoutCancelListener(this));
                builder.setNegativeButton(R.string.ok, new LogoutConfirmListener(this));
                builder.show();
                break;
        }
    }
}

package com.ixtalix.photo.view;

import com.ixtalix.photo.model.ShopInfo;

/**
 * Notified with the updated ShopInfo after a profile edit succeeds.
 */
public interface OnUserChangedListener {

    public void onUserChanged(ShopInfo user);
}

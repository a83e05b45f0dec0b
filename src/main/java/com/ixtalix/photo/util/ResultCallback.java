/*
 * Callback handed a user profile and whether it is followed.
 */
package com.ixtalix.photo.util;

import com.ixtalix.photo.model.UserProfile;

public interface ResultCallback {

    public void onResult(UserProfile profile, boolean followed);
}

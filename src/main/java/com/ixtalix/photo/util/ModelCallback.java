/*
 * Callback handed a status response through onResult.
 */
package com.ixtalix.photo.util;

import com.ixtalix.photo.model.StatusResponse;

public interface ModelCallback {

    public void onResult(StatusResponse order);
}

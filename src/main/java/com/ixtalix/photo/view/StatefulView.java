package com.ixtalix.photo.view;

import android.os.Parcelable;

/**
 * Views that can save their state, restore it later and release their resources.
 */
public interface StatefulView {

    public Parcelable saveState();

    public void restoreState(Parcelable state);

    public void release();
}

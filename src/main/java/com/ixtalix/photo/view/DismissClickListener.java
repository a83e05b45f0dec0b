package com.ixtalix.photo.view;

import android.view.View;

/**
 * Closes the share dialog. It touches no share state, so shareTarget keeps its last value.
 */
class DismissClickListener implements View.OnClickListener {

    /**
     * The owner.
     */
    final ShareDialog owner;

    /**
     * Instantiates a new dismiss click listener.
     *
     * @param shareDialog the share dialog
     */
    DismissClickListener(ShareDialog shareDialog) {
        this.owner = shareDialog;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        owner.dismiss();
    }

}

/*
 * Scrolls a list to its end by switching stack-from-bottom on and straight back off, so later
 * layout is anchored at the top again.
 */
package com.ixtalix.photo.util;

import android.widget.ListView;

final class ListScrollRunnable implements Runnable {

    final ListView mListView;

    ListScrollRunnable(final ListView listView) {
        mListView = listView;
    }

    @Override
    public void run() {
        if (!mListView.isStackFromBottom()) {
            mListView.setStackFromBottom(true);
        }
        mListView.setStackFromBottom(false);
    }
}

/*
 * Item click listener that StoryListView registers on its pull-to-refresh list, holding that view
 * as owner.
 */
package com.ixtalix.photo.view;

import android.view.View;
import android.widget.AdapterView;

class StoryItemClickListener implements AdapterView.OnItemClickListener {
    final StoryListView owner;

    StoryItemClickListener(StoryListView storyListView) {
        this.owner = storyListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }
}

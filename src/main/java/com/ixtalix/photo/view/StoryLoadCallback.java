package com.ixtalix.photo.view;

import android.view.View;

import com.ixtalix.photo.model.PhotoDetail;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;

/**
 * Applies one story page to the list. The refresh flag decides between replacing and appending.
 */
class StoryLoadCallback implements ResultListener {
    final StoryListView owner;
    final boolean refresh;

    StoryLoadCallback(StoryListView storyListView, boolean refresh) {
        this.owner = storyListView;
        this.refresh = refresh;
    }

    @Override
    public void onResult(BaseRequestTask request, Object result) {
        // These run for every result, success or not, before branching.
        owner.listView.onRefreshComplete();
        owner.hideLoading();

        // A nonzero resultCode keeps the current items and only shows the network error.
        if (request.resultCode != 0) {
            owner.showNetworkError();
        } else if (result == null) {
            // A null result clears the list and shows the empty view.
            if (owner.adapter != null)
                owner.adapter.clear();
            owner.emptyView.setVisibility(View.VISIBLE);
        } else {
            owner.stories = (PhotoDetail[]) result;

            if (owner.stories != null && owner.stories.length == 0) {
            }

            if (refresh && owner.adapter != null) {
                owner.adapter.clear();
            }

            owner.adapter.addItems(owner.stories);
            // The empty view follows the total item count, so an empty later page keeps earlier
            // items shown.
            owner.emptyView.setVisibility(
                    owner.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}

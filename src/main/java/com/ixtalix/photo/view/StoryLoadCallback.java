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
        owner.loading = false;

        // A nonzero resultCode keeps the current items and only shows the network error.
        if (request.resultCode != BaseRequestTask.SUCCESS) {
            owner.showNetworkError();
        } else if (result == null) {
            // A null result on refresh clears the list; on a next page it keeps the earlier pages.
            if (refresh && owner.adapter != null)
                owner.adapter.clear();
            owner.emptyView.setVisibility(owner.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            owner.stories = (PhotoDetail[]) result;

            if (refresh && owner.adapter != null) {
                owner.adapter.clear();
            }
            // The page counts as loaded only when it brings stories, so an empty one is asked again.
            if (refresh || owner.stories.length > 0) {
                owner.page = refresh ? 0 : owner.page + 1;
            }

            owner.adapter.addItems(owner.stories);
            // The empty view follows the total item count, so an empty later page keeps earlier
            // items shown.
            owner.emptyView.setVisibility(
                    owner.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}

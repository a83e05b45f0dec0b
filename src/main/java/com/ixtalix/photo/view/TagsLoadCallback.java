/*
 * Receives the tag list result for HomeView: failures show an error, and a non-null result is
 * stored in tags before the strip and pager are built.
 */
package com.ixtalix.photo.view;

import android.widget.Toast;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.TagItem;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;

class TagsLoadCallback implements ResultListener {

    final HomeView owner;

    TagsLoadCallback(HomeView homeView) {
        owner = homeView;
    }

    @Override
    public void onResult(BaseRequestTask task, Object result) {
        owner.hideLoading();
        if (task.resultCode != BaseRequestTask.SUCCESS) {
            owner.showNetworkError();
        } else if (result == null) {
            Toast.makeText(owner.context, R.string.toast_sever_error, Toast.LENGTH_LONG).show();
        } else {
            owner.tags = (TagItem[]) result;
            // tags must be set first, since both fill methods read it; the buttons are added
            // before the pages.
            owner.fillTags();
            owner.fillStoryPager();
        }
    }
}

/*
 * When the last row becomes visible, asks StoryListView for the next page; loadStories skips that
 * request while another load runs.
 */
package com.ixtalix.photo.view;

class StoryLastItemListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
    final StoryListView owner;

    StoryLastItemListener(StoryListView storyListView) {
        this.owner = storyListView;
    }

    // 最后一条可见时加载下一页
    @Override
    public void onLastItemVisible() {
        owner.loadStories(false);
    }
}

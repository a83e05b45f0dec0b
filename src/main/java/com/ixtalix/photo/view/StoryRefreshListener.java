/*
 * Pull-to-refresh handler for StoryListView; loadStories(true) is sent even while another page
 * load is still running.
 */
package com.ixtalix.photo.view;

class StoryRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {
    final StoryListView owner;

    StoryRefreshListener(StoryListView storyListView) {
        this.owner = storyListView;
    }

    // 下拉刷新时重新加载第一页
    @Override
    public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
        owner.loadStories(true);
    }
}

package com.ixtalix.photo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtalix.photo.R;
import com.ixtalix.photo.adapter.StoryListAdapter;
import com.ixtalix.photo.model.PhotoDetail;
import com.ixtalix.photo.network.StoryListRequest;

/**
 * 故事列表
 *
 */
public class StoryListView extends BaseStoryView {

    PullToRefreshListView listView;
    StoryListAdapter adapter;
    RelativeLayout emptyView;
    /**
     * Holds only the latest page returned by StoryLoadCallback, not the whole list.
     */
    PhotoDetail[] stories;

    private Context context;
    /** The last page loaded; StoryLoadCallback moves it when a page arrives. */
    int page;
    /** True while a page request is running. */
    boolean loading;
    private int category;

    public StoryListView(Context context, int category) {
        super(context);
        this.context = context;
        this.category = category;
        initViews();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRefreshRequested() {
        reload();
    }

    /**
     * Page++， 加载故事列表
     *
     * @param isFresh 是否清除数据
     */
    final void loadStories(boolean isFresh) {
        // 上一页还在加载时不再请求下一页
        if (loading && !isFresh) {
            return;
        }
        loading = true;
        // A refresh asks for page 0; otherwise the page after the last one loaded. With pages 0
        // and 1 loaded, reaching the last item requests page 2.
        StoryListRequest request = new StoryListRequest(isFresh ? 0 : page + 1, category);
        // The callback carries isFresh, so it knows whether to replace or append.
        request.setResultListener(new StoryLoadCallback(this, isFresh));
        request.execute();

    }

    /**
     * 初始化View
     */
    private void initViews() {
        LayoutInflater.from(context)
                .inflate(R.layout.story_list, this);

        listView = (PullToRefreshListView) findViewById(R.id.list_storys);
        adapter = new StoryListAdapter(context);
        listView.setAdapter(adapter);
        emptyView = (RelativeLayout) findViewById(R.id.rlt_empty_story);
        // 刷新监听
        listView.setOnRefreshListener(new StoryRefreshListener(this));
        // 最后一条可见时加载下一页
        listView.setOnLastItemVisibleListener(new StoryLastItemListener(this));
        listView.setOnItemClickListener(new StoryItemClickListener(this));
    }

    @Override
    public void reload() {
        // Clears any shown error before requesting page 0 again.
        clearError();
        loadStories(true);
    }

    /**
     * 判断列表中是否有数据
     *
     * @return true 无数据  false 有数据
     */
    public boolean isEmpty() {
        // A view without an adapter counts as empty.
        return adapter == null || adapter.getCount() == 0;
    }

    final void showNetworkError() {
        // Also hides the loading indicator, so a failed load does not leave it shown.
        Toast.makeText(context, R.string.toast_network_unavailable, Toast.LENGTH_LONG).show();
        hideLoading();
    }
}

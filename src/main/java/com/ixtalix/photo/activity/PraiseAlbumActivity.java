/*
 * Shows a pull-to-refresh list of albums, fetched one page at a time with StoryPraiseListRequest.
 * onCreate builds the list and its AlbumAdapter, then loadContent shows the loading state and
 * requests page 0. The refresh, last-item and item-click listeners are each built with this
 * activity. Each request hands its result to a PraiseAlbumDataListener, which is given the clear
 * flag of the load that started it.
 */
package com.ixtalix.photo.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtalix.photo.R;
import com.ixtalix.photo.adapter.AlbumAdapter;
import com.ixtalix.photo.network.StoryPraiseListRequest;

public class PraiseAlbumActivity extends NetWokUnReachableActivity {
    AlbumAdapter adapter;
    PullToRefreshListView listView;
    /**
     * Index of the most recently requested page. loadPage resets it or moves it forward before
     * each request.
     */
    int page;
    RelativeLayout emptyView;

    /**
     * When clear is true the counter restarts at 0; otherwise it moves one ahead, so after pages 0
     * and 1 the next call asks for page 2. The counter changes before the request is sent,
     * whatever the request's outcome.
     */
    void loadPage(boolean clear) {
        if (clear) {
            page = 0;
        } else {
            page++;
        }
        StoryPraiseListRequest task = new StoryPraiseListRequest(page);
        PraiseAlbumDataListener listener = new PraiseAlbumDataListener(PraiseAlbumActivity.this, clear);
        task.setResultListener(listener);
        task.execute();
    }

    private void initViews() {
        emptyView = (RelativeLayout) findViewById(R.id.noData);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setOnRefreshListener(new PraiseAlbumRefreshListener(this));
        listView.setOnLastItemVisibleListener(new PraiseAlbumLoadMoreListener(this));
        listView.setOnItemClickListener(new PraiseAlbumItemClickListener(this));
        adapter = new AlbumAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadContent() {
        showLoading();
        loadPage(true);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praisealbum);
        setTitle("我赞过的专辑");
        // Must run before loadContent, because it creates the adapter and list that are null
        // until then.
        initViews();
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

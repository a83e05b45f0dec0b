/*
 * Shows followed photographers in a pull-to-refresh list, loading pages with CollectListRequest
 * and keeping the list in step with follow changes. loadData restarts at page 0 on a clear load
 * and otherwise advances one page, passing the clear flag to FavoritesDataListener. The activity
 * registers with FavoriteManager in onCreate and unregisters in onDestroy. In between, onResult
 * adds or removes entries and toggles the empty view.
 */
package com.ixtalix.photo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtalix.photo.R;
import com.ixtalix.photo.adapter.FavoritesAdapter;
import com.ixtalix.photo.model.UserProfile;
import com.ixtalix.photo.network.CollectListRequest;
import com.ixtalix.photo.util.FavoriteManager;
import com.ixtalix.photo.util.ResultCallback;

public class FavoritesActivity extends NetWokUnReachableActivity implements ResultCallback {

	@Override
	public void loadContent() {
		showLoading();
		// The loading overlay is shown first, then page 0 is requested with clear set.
		loadData(true);
	}

	/**
	 * This is the last requested page, shared by refresh and load-more. For example, a refresh
	 * sets it to 0, and two load-more calls then request pages 1 and 2. It advances when the
	 * request is sent, whatever the request's outcome.
	 */
	int page;

	void loadData(boolean clear) {
		page = clear ? 0 : (page + 1);
		CollectListRequest request = new CollectListRequest(page);
		request.setResultListener(new FavoritesDataListener(FavoritesActivity.this,
				clear));
		request.execute();
	}

	PullToRefreshListView listView;
	FavoritesAdapter adapter;
	RelativeLayout emptyLayout;

	private void initViews() {
		emptyLayout = (RelativeLayout) findViewById(R.id.noData);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(new FavoritesRefreshListener(FavoritesActivity.this));
		// Pull-down, reaching the last item and item taps are each handled by a listener bound to
		// this activity.
		listView.setOnLastItemVisibleListener(new FavoritesLoadMoreListener(FavoritesActivity.this));
		listView.setOnItemClickListener(new FavoritesItemClickListener(FavoritesActivity.this));

		adapter = new FavoritesAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		setTitleText("我关注的摄影师");
		initViews();
		loadContent();
		// Registration comes last, once adapter and emptyLayout exist, because onResult uses both.
		FavoriteManager.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FavoriteManager.getInstance().unregister(this);
	}

	/**
	 * An unfollowed profile already in the list (same qid) is removed; a followed one not yet in
	 * the list is added. With duplicate qids only the last match is removed.
	 */
	@Override
	public void onResult(UserProfile item, boolean followed) {
		boolean found = false;
		int foundIndex = 0;
		for (int i = 0; i < adapter.getItems().size(); i++) {
			UserProfile listed = (UserProfile) adapter.getItems().get(i);
			if (item.qid.equals(listed.qid)) {
				found = true;
				foundIndex = i;
			}
		}
		if (found && !followed)
			adapter.getItems().remove(foundIndex);
		else if (!found && followed)
			adapter.addItemFirst(item);

		adapter.notifyDataSetChanged();
		// The empty view is shown whenever the list has no items after the change.
		if (adapter != null && adapter.getItems().size() > 0)
			emptyLayout.setVisibility(View.GONE);
		else
			emptyLayout.setVisibility(View.VISIBLE);
	}
}

/*
 * Opens a detail view for a tapped row, chosen by the current tab: tab 0 passes the story to
 * openStory, and tab 1 starts SvcDetailActivity with the service's sid as svc_id.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixtalix.photo.model.PhotoDetail;
import com.ixtalix.photo.model.ServiceItem;

class ShopItemClickListener implements AdapterView.OnItemClickListener {



	final ShopHomeActivity2 activity;

	ShopItemClickListener(ShopHomeActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// tabIndex must match the adapter set in ShopTabCheckListener.
		switch (this.activity.tabIndex) {
			case 0:
				PhotoDetail item = (PhotoDetail)parent.getItemAtPosition(position);
				activity.openStory(item);
				break;

			case 1:
				Intent intent = new Intent(this.activity, SvcDetailActivity.class);
				// The tap position is shifted down by two before the service adapter is indexed,
				// so position 2 reads item 0.
				intent.putExtra("svc_id", ((ServiceItem)this.activity.serviceAdapter.getItem(position - 2)).sid);
				activity.startActivity(intent);
				break;
			default:
				break;
		}
	}
}

/*
 * Opens ShopHomeActivity2 for the tapped favorite, passing that UserProfile's qid as the "qid"
 * extra.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixtalix.photo.model.UserProfile;

class FavoritesItemClickListener implements AdapterView.OnItemClickListener{
	final FavoritesActivity activity;
	
	FavoritesItemClickListener(FavoritesActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent goShopIntent = new Intent(activity, ShopHomeActivity2.class);
		// Reads the item from the parent's adapter by position, so the cast holds only while the
		// list adapter serves UserProfile objects.
		UserProfile user = (UserProfile)parent.getAdapter().getItem(position);
		goShopIntent.putExtra("qid", user.qid);
		activity.startActivity(goShopIntent);
	}

}/* end of FavoritesItemClickListener */

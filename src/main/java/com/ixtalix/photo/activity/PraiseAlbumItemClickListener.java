/*
 * Opens StoryDetailActivity for a tapped photo, always passing uqid 4 and adding the photo id as
 * "story_id" only when the position holds a photo.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixtalix.photo.model.PhotoItem;

class PraiseAlbumItemClickListener implements AdapterView.OnItemClickListener{
	final PraiseAlbumActivity activity;
	
	PraiseAlbumItemClickListener(PraiseAlbumActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhotoItem photo = (PhotoItem)parent.getItemAtPosition(position);
		
		Intent intent = new Intent(activity, StoryDetailActivity.class);
		intent.putExtra("uqid", 4);
		// A null item still starts the detail screen, just without a story_id extra.
		if(photo!=null){
			intent.putExtra("story_id", photo.id);
		}
		
		activity.startActivity(intent);
	}/* end of onItemClick(AdapterView<?>, View, int, long) */
	
}/* end of PraiseAlbumItemClickListener */

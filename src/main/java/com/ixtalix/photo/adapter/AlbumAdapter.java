/*
 * Binds PhotoItem rows into the item_praisealbum layout, each showing an avatar, a title and a
 * wide picture. getView reuses a row's AlbumViewHolder through the view tag, so the findViewById
 * lookups run only once per inflated row, while the base ItemListAdapter supplies the items and
 * their order.
 */
package com.ixtalix.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.PhotoItem;
import com.ixtalix.photo.util.CommonUtil;

import image.loader.core.ImageLoader;

public class AlbumAdapter extends ItemListAdapter {	
	public AlbumAdapter(Context pContext) {
		super(pContext);
	}
	
	@Override
	protected void recycleView(View view) {
		// Nothing to release: the row keeps its views for its next bind.
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder;
		// A null convertView means the list has no row to recycle, so a new row is inflated and
		// its holder is stored in the view tag for later binds.
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_praisealbum, null);
            
            holder = new AlbumViewHolder();
            holder.headPic = (ImageView)convertView.findViewById(R.id.head_pic);
    		holder.titleView = (TextView)convertView.findViewById(R.id.story_title);
    		holder.picView = (ImageView)convertView.findViewById(R.id.story_pic);
    		
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder)convertView.getTag();
        }

        PhotoItem item = (PhotoItem)getItem(position);
        
        ImageLoader.getInstance().displayImage(holder.headPic, item.headPic, null,
				R.drawable.default_home_avatar, holder.headPic.getWidth(), holder.headPic.getHeight());
        holder.titleView.setText(item.title);
		
		// The picture width is the screen width less 50 dp and a further 17 px; for example, a
		// 1080 px screen where 50 dp is 150 px gives 1080 - 150 - 17 = 913.
		int picWidth = CommonUtil.getScreenWidth(context) -
				CommonUtil.dpToPx(context, 50) - 17;
		CommonUtil.loadImage(context, holder.picView, item.pic, picWidth);

		return convertView;
	}
}

/*
 * Binds PhotoDetail stories into the item_home feed layout and opens the shop or story detail
 * screen when parts of a row are tapped. Each bind attaches fresh StoryClickListener instances
 * holding that row's item to the top part and the middle-and-bottom part, and praise toggles go
 * through StoryTouchListener and PraiseCheckedListener. The first of a story's pictures is loaded
 * at nearly full screen width beside a picture count, and tags are rebuilt on each bind.
 */
package com.ixtalix.photo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.activity.ShopHomeActivity2;
import com.ixtalix.photo.activity.StoryDetailActivity;
import com.ixtalix.photo.model.PhotoDetail;
import com.ixtalix.photo.model.TagItem;
import com.ixtalix.photo.util.CommonUtil;
import com.ixtalix.photo.view.RoundImageView;

import image.loader.core.ImageLoader;

public class StoryListAdapter extends ItemListAdapter {
	public StoryListAdapter(Context pContext) {
		super(pContext);
	}
	
	/**
	 * Starts ShopHomeActivity2 with the story's qid under "qid"; a null detail does nothing.
	 */
	void openShop(PhotoDetail detail) {
		if (detail != null) {
			Intent intent = new Intent(context, ShopHomeActivity2.class);
			intent.putExtra("qid", detail.qid);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Starts StoryDetailActivity with the story id under "story_id"; a null detail does nothing.
	 */
	final void openStoryDetail(PhotoDetail detail) {
		if (detail != null) {
			Intent intent = new Intent(context, StoryDetailActivity.class);
			intent.putExtra("story_id", detail.id);
			context.startActivity(intent);
		}
	}
	
	@Override
	protected void recycleView(View view) {
		// Nothing to release: the row keeps its views for its next bind.
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    StoryViewHolder holder;
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home, null);
            
            holder = new StoryViewHolder();
            holder.topPart = (RelativeLayout)convertView.findViewById(R.id.rlt_top_part);
            holder.avatarView = (RoundImageView)convertView.findViewById(R.id.img_avatar);
    		holder.nicknameView = (TextView)convertView.findViewById(R.id.txt_nickname);
    		holder.praiseBox = (CheckBox)convertView.findViewById(R.id.cbx_praise);
    		holder.skillView = (TextView)convertView.findViewById(R.id.txt_skill);
    		holder.middleBottomPart = (LinearLayout)convertView.findViewById(R.id.llt_middle_bottom_part);
    		holder.picView = (ImageView)convertView.findViewById(R.id.img_pic);
    		holder.picCountView = (TextView)convertView.findViewById(R.id.txt_pic_count);
    		holder.bottomPart = (LinearLayout)convertView.findViewById(R.id.llt_bottom_part);
    		holder.titleView = (TextView)convertView.findViewById(R.id.txt_title);
    		holder.contentView = (TextView)convertView.findViewById(R.id.txt_content);
    		holder.tagsLayout = (LinearLayout)convertView.findViewById(R.id.llt_tags);
            convertView.setTag(holder);
        } else {
            holder = (StoryViewHolder)convertView.getTag();
        }
		
        PhotoDetail item = (PhotoDetail)getItem(position);
		if (item != null) {
			// A new listener on each bind ties the click to the item now shown, not to the one a
			// recycled row held before.
			holder.topPart.setOnClickListener(new StoryClickListener(this, item));
    		ImageLoader.getInstance().displayImage(holder.avatarView, item.headPic, null,
    				R.drawable.default_home_avatar, holder.avatarView.getWidth(), holder.avatarView.getHeight());
    		holder.nicknameView.setText(item.nickname);
    		// 取消事件的反复触发（有时候）对以setChecked()来响应事件来说是必需的！
    		holder.praiseBox.setTag(Integer.valueOf(position));
    		// Detaching the listener before setChecked stops binding from triggering a PraiseTask;
    		// it is reattached only once the box shows item.praised.
    		holder.praiseBox.setOnCheckedChangeListener(null);
    		holder.praiseBox.setChecked(item.praised);
        holder.praiseBox.setOnTouchListener(new StoryTouchListener(this));
      	holder.praiseBox.setOnCheckedChangeListener(new PraiseCheckedListener(this));
    		holder.skillView.setText(item.skills);
    		
        holder.middleBottomPart.setOnClickListener(new StoryClickListener(this, item));
      	// For example, with 3 picture URLs the first one is loaded and the count reads "3张".
      	if (item.allPicUrls != null && item.allPicUrls.length > 0) {
			// Screen width less 20 dp, so 1080 px with 20 dp at 60 px gives 1020.
			int picWidth = CommonUtil.getScreenWidth(context) - CommonUtil.dpToPx(context, 20);
			CommonUtil.loadImage(context, holder.picView, item.allPicUrls[0], picWidth);
			holder.picCountView.setText(item.allPicUrls.length + "张");
        } else {
			// A recycled row would still show the previous story's picture and count.
			ImageLoader.getInstance().displayImage(holder.picView, null, null, R.drawable.white_bg, 0, 0);
			holder.picCountView.setText("");
        }
        
        holder.titleView.setText(item.title);
    		holder.contentView.setText(item.descs);
    		
    		// Clears the tags left by the row's previous binding before adding this story's tags.
    		holder.tagsLayout.removeAllViews();
    		if (item.tags != null && item.tags.length > 0) {
    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    			params.leftMargin = 10;

    			// Each tag becomes a textview_tag view placed 10 px after the one before it.
    			for (TagItem tag:item.tags) {
    				TextView tagView = (TextView)LayoutInflater.from(context).inflate(
    						R.layout.textview_tag, null);
	            tagView.setId(tag.id);
	            tagView.setText(tag.name);
	            holder.tagsLayout.addView(tagView, params);
    			}
    		}
          
		}

		return convertView;
	}

}

/*
 * Binds PhotoDetail stories into the item_story layout for one author: every row shows the avatar
 * of the WorkerProfile passed to setAuthor, then the story's title, praise checkbox, picture,
 * description and tags. The praise checkbox shares StoryTouchListener and PraiseCheckedListener
 * with StoryListAdapter, so presses are refused when logged out and toggles send a PraiseTask.
 * Rows are reused through StoryViewHolder, whose fields this layout does not fill stay null.
 */
package com.ixtalix.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.PhotoDetail;
import com.ixtalix.photo.model.TagItem;
import com.ixtalix.photo.model.WorkerProfile;
import com.ixtalix.photo.util.CommonUtil;
import com.ixtalix.photo.view.RoundImageView;

import image.loader.core.ImageLoader;

public class StoryItemAdapter extends ItemListAdapter {
    /** 作者 */
    private WorkerProfile author;
    
    public StoryItemAdapter(Context pContext) {
        super(pContext);
    }
    
    @Override
    protected void recycleView(View view) {
        // Nothing to release: the row keeps its views for its next bind.
    }
    
	/**
	 * Call before rows are bound; with no author the avatar view is left as it was.
	 */
	public void setAuthor(WorkerProfile author) {
	    this.author = author;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoryViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_story,
                    null);
            holder = new StoryViewHolder();
            holder.avatarView = (RoundImageView) convertView.findViewById(R.id.img_avatar);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            holder.praiseBox = (CheckBox) convertView.findViewById(R.id.cbx_praise);
            holder.picView = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.picCountView = (TextView) convertView.findViewById(R.id.txt_pic_count);
            holder.contentView = (TextView) convertView.findViewById(R.id.txt_content);
            holder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.llt_tags);
            convertView.setTag(holder);
        } else {
            holder = (StoryViewHolder) convertView.getTag();
        }
        
        PhotoDetail item = (PhotoDetail) getItem(position);
        if (item != null) {
            if (author != null) {
                ImageLoader.getInstance().displayImage(holder.avatarView, author.headPic, null,
                        R.drawable.default_home_avatar, holder.avatarView.getWidth(), holder.avatarView.getHeight());
            }
            holder.titleView.setText(item.title);
            
            // 取消事件的反复触发（有时候）对以setChecked()来响应事件来说是必需的！
            holder.praiseBox.setTag(Integer.valueOf(position));
            // Clearing the listener first keeps setChecked from firing the previous
            // PraiseCheckedListener, which would send a PraiseTask merely for binding a row.
            holder.praiseBox.setOnCheckedChangeListener(null);
            holder.praiseBox.setChecked(item.praised);
            // The touch listener can consume the press before the checkbox toggles, so a
            // logged-out user never reaches PraiseCheckedListener.
            holder.praiseBox.setOnTouchListener(new StoryTouchListener(this));
            holder.praiseBox.setOnCheckedChangeListener(new PraiseCheckedListener(this));

            // The picture spans the screen width less 20 dp; for example, 1080 px with 20 dp at 60
            // px gives 1020.
            int picWidth = CommonUtil.getScreenWidth(context)
                    - CommonUtil.dpToPx(context, 20);
            CommonUtil.loadImage(context, holder.picView, item.pic, picWidth);
            holder.contentView.setText(item.descs);
            // Removes the tags from the row's previous binding; without it a recycled row would
            // show the old story's tags as well.
            holder.tagsLayout.removeAllViews();
            if (item.tags != null && item.tags.length > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The margin is in pixels, and this one params object is reused for every tag view
                // in the row.
                params.leftMargin = 10;

                for (TagItem tag : item.tags) {
                    TextView tagView = (TextView) LayoutInflater.from(
                            context).inflate(R.layout.textview_tag,
                                    null);
                    // Each tag view takes its tag's id as its view id.
                    tagView.setId(tag.id);
                    tagView.setText(tag.name);
                    holder.tagsLayout.addView(tagView, params);
                }
            }
        }

        return convertView;
    }
}

/*
 * Builds rows for a list of UserProfile items. Each row is a horizontal LinearLayout made in code.
 * It holds a round avatar loaded through ImageLoader and a nickname with a sex icon drawn on its
 * right. The row's child views are cached in a FavoritesViewHolder kept in the row's tag, so a
 * recycled row is only rebound, never rebuilt.
 */
package com.ixtalix.photo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.UserProfile;
import com.ixtalix.photo.util.CommonUtil;
import com.ixtalix.photo.view.RoundImageView;

import image.loader.core.ImageLoader;

/**
 * Rows show a followed photographer (UserProfile): avatar, nickname and sex icon.
 */
public class FavoritesAdapter extends ItemListAdapter {
	public FavoritesAdapter(Context pContext) {
		super(pContext);
	}

	/**
	 * Rows hold no resources that need releasing here, so recycling does nothing.
	 */
	@Override
	protected void recycleView(View view) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoritesViewHolder holder;
		// A null convertView means the list has no row to reuse, so a new row and holder are
		// built. Otherwise the holder is taken from the recycled row's tag.
		if (convertView == null) {
			// 没有对应的布局文件，行视图在代码中创建
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			// The 10dp padding also serves as the gap between avatar and nickname (see
			// nicknameParams.leftMargin).
			int padding = CommonUtil.dpToPx(context, 10);
			row.setPadding(padding, padding, padding, padding);

			holder = new FavoritesViewHolder();
			holder.avatarView = new RoundImageView(context);
			int avatarSize = CommonUtil.dpToPx(context, 50);
			row.addView(holder.avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
			holder.nicknameView = new TextView(context);
			LinearLayout.LayoutParams nicknameParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			nicknameParams.leftMargin = padding;
			row.addView(holder.nicknameView, nicknameParams);

			convertView = row;
			// The tag holds the holder so a later call with this row as convertView can skip the
			// findViewById-free construction and just rebind.
			convertView.setTag(holder);
		} else {
			holder = (FavoritesViewHolder) convertView.getTag();
		}

		// getItem must return a UserProfile, because the cast fails for any other item type.
		UserProfile item = (UserProfile) getItem(position);
		ImageLoader.getInstance().displayImage(holder.avatarView, item.headPic, null,
				R.drawable.default_home_avatar, holder.avatarView.getWidth(), holder.avatarView.getHeight());
		holder.nicknameView.setText(item.nickname);
		// Sex "1" shows the boy icon, "2" the girl icon, and any other value clears it.
		if ("1".equals(item.sex)) {
			holder.nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					context.getResources().getDrawable(R.drawable.sex_boy), null);
		} else if ("2".equals(item.sex)) {
			holder.nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					context.getResources().getDrawable(R.drawable.sex_girl), null);
		} else {
			// Clearing the drawable matters for recycled rows, which would otherwise keep the
			// previous user's sex icon.
			holder.nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		return convertView;
	}
}

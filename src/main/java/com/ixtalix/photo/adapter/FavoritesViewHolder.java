package com.ixtalix.photo.adapter;

import android.widget.TextView;

import com.ixtalix.photo.view.RoundImageView;

/**
 * Caches a followed photographer's row views and is stored in the row's tag.
 */
class FavoritesViewHolder {
	/** 头像 */
	RoundImageView avatarView;
	/** 昵称，右侧显示性别图标 */
	TextView nicknameView;
}

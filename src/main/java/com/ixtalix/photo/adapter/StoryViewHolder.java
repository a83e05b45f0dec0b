/*
 * Caches a story row's views for both story adapters; StoryItemAdapter fills only some fields,
 * leaving the rest null.
 */
package com.ixtalix.photo.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtalix.photo.view.RoundImageView;

class StoryViewHolder {
	/**
	 * Tapping this area opens the story's shop through StoryClickListener.
	 */
	RelativeLayout topPart;
	/** 头像 */
	RoundImageView avatarView;
	/** 用户名 */
	TextView nicknameView;
	/** 赞 */
	CheckBox praiseBox;
	/** 摄影师擅长领域 */
	TextView skillView;
	/**
	 * Tapping this area opens the story detail through StoryClickListener.
	 */
	LinearLayout middleBottomPart;
	/** 故事配图 */
	ImageView picView;
	/** 照片张数 */
	TextView picCountView;
	LinearLayout bottomPart;
	/** 标题 */
	TextView titleView;
	/** 故事内容 */
	TextView contentView;
	/** 标签 */
	LinearLayout tagsLayout;
}

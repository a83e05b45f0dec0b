/*
 * Image pager whose URLs are kept in items. The constructor makes the inherited images field point
 * to that same list.
 */
package com.ixtalix.photo.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 服务详情的图片轮播，每页一张图片地址
 */
public class ServicePagerAdapter extends ImagePagerAdapter {

	public ArrayList items = new ArrayList();

	public ServicePagerAdapter(Context context) {
		super(context);
		images = items;
	}
}

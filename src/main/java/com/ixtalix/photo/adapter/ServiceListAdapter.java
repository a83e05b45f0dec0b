/*
 * Backs a simple one-text-line layout with service rule groups. setGroups replaces all items with
 * one entry per group, the group name joined to its content by a line break.
 */
package com.ixtalix.photo.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixtalix.photo.model.ServiceLawGroup;

/**
 * 服务规则分组列表，每行显示分组名称和其下的规则内容
 */
public class ServiceListAdapter extends ArrayAdapter {

	public ServiceListAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	public void setGroups(ServiceLawGroup[] groups) {
		clear();
		for (ServiceLawGroup group : groups) {
			// content already ends each rule with "\r\n".
			add(group.name + "\r\n" + group.content);
		}
	}
}

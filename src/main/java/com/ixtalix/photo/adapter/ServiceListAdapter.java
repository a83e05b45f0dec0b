package com.ixtalix.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtalix.photo.model.ServiceLawGroup;

/**
 * 服务规则分组列表，每行显示分组名称和其下的规则内容
 */
public class ServiceListAdapter extends BaseAdapter {

	private Context context;
	private ServiceLawGroup[] groups;

	public ServiceListAdapter(Context context) {
		this.context = context;
	}

	public void setGroups(ServiceLawGroup[] groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.length;
	}

	@Override
	public Object getItem(int position) {
		return groups[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = new TextView(context);
		} else {
			textView = (TextView) convertView;
		}
		ServiceLawGroup group = groups[position];
		// content already ends each rule with "\r\n".
		textView.setText(group.name + "\r\n" + group.content);
		return textView;
	}
}

package com.ixtalix.photo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtalix.photo.model.ServiceLaw;

/**
 * 服务规则网格，每格显示一条规则的名称
 */
public class ServiceGridAdapter extends BaseAdapter {

	private Context context;
	private ServiceLaw[] laws;

	public ServiceGridAdapter(Context context) {
		this.context = context;
	}

	public void setLaws(ServiceLaw[] laws) {
		this.laws = laws;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return laws == null ? 0 : laws.length;
	}

	@Override
	public Object getItem(int position) {
		return laws[position];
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
			textView.setGravity(Gravity.CENTER);
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(laws[position].name);
		return textView;
	}
}

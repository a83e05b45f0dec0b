/*
 * Backs a simple one-text-line item layout with rule names. setLaws replaces all items with one
 * name per ServiceLaw, in array order.
 */
package com.ixtalix.photo.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixtalix.photo.model.ServiceLaw;

/**
 * 服务规则网格，每格显示一条规则的名称
 */
public class ServiceGridAdapter extends ArrayAdapter {

	public ServiceGridAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	public void setLaws(ServiceLaw[] laws) {
		clear();
		for (ServiceLaw law : laws) {
			add(law.name);
		}
	}
}

/*
 * Base list adapter that keeps rows in an in-memory list and tells the attached view to redraw
 * whenever it adds or clears them. Subclasses supply getView and recycleView, and rows moved to
 * the list's scrap heap are forwarded to recycleView.
 */
package com.ixtalix.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.RecyclerListener;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter extends BaseAdapter implements RecyclerListener {
	protected Context context = null;
	protected AbsListView listView = null;
	/**
	 * Raw list of row objects, created empty in the constructor; subclasses cast entries to their
	 * own model type.
	 */
	protected List items = null;
	
	public ItemListAdapter(Context pContext) {
		context = pContext;
		items = new ArrayList();
	}
	

	/**
	 * 清除
	 * 此方法需要在主线程执行
	 */
	public void clear() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 视图被移入回收堆时调用
	 */
	protected abstract void recycleView(View view);
	
	
	/**
	 * Inserts at index 0; a null object is skipped, yet the list is still notified whenever it
	 * already holds rows.
	 */
	public void addItemFirst(Object object) {
		if (object != null) {
			items.add(0, object);
		}
		
		if (items.size() > 0) {
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 添加条目
	 * 此方法需要在主线程执行
	 */
	public void addItems(Object[] objects) {
		if (objects != null) {
			for (Object object : objects) {
				items.add(object);
			}
			
			if (objects.length > 0) {
				notifyDataSetChanged();
			}
		}
	}
	
	
	/*
	 * 获取全部item
	 */
	public List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions, such as -1 or getCount(), return null instead of throwing.
		return position < getCount() && position >= 0 ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when addItemFirst inserts a row at the front.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	@Override
	public void onMovedToScrapHeap(View view) {
		// This runs only when an AbsListView has this adapter set as its RecyclerListener.
		recycleView(view);
	}
}

/*
 * Binds ServiceItem rows into the item_shop_price layout, each showing a rounded picture, a title,
 * a price and a per field. Only the first row reveals its head area, which carries the text given
 * to setHeadTitle, so the list gets a single header without a separate header view. Rows are
 * reused through the ShopPriceViewHolder kept in the view tag.
 */
package com.ixtalix.photo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.ServiceItem;
import com.ixtalix.photo.view.RoundImageView;

import image.loader.core.ImageLoader;

public class ShopPriceAdapter extends ItemListAdapter {
    /**
     * Header text for row 0; null or empty leaves the head view's current text unchanged.
     */
    private String headTitle;
    
	public ShopPriceAdapter(Context pContext) {
		super(pContext);
	}
	
	@Override
	protected void recycleView(View view) {
		// Nothing to release: the row keeps its views for its next bind.
	}
	
	/**
	 * 设置头部区域文字
	 */
	public void setHeadTitle(String text) {
	    headTitle = text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopPriceViewHolder holder;
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_price, null);
            
            holder = new ShopPriceViewHolder();
            holder.headLayout = (RelativeLayout)convertView.findViewById(R.id.head_layout);
            holder.headView = (TextView)convertView.findViewById(R.id.head);
			holder.pic = (RoundImageView)convertView.findViewById(R.id.pic);
    		holder.titleView = (TextView)convertView.findViewById(R.id.title);
    		holder.priceView = (TextView)convertView.findViewById(R.id.price);
    		holder.perView = (TextView)convertView.findViewById(R.id.per);
    		
            convertView.setTag(holder);
        } else {
            holder = (ShopPriceViewHolder)convertView.getTag();
        }
        
        // Visibility is set in both branches because a recycled row-0 view can come back at
        // another position and must hide its head again.
        if (position == 0) {
            holder.headLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(headTitle)) {
                holder.headView.setText(headTitle);
            }
        } else {
            holder.headLayout.setVisibility(View.GONE);
        }

        ServiceItem item = (ServiceItem)getItem(position);
        ImageLoader.getInstance().displayImage(holder.pic, item.pic, null,
        		R.drawable.default_pic_bg, holder.pic.getWidth(), holder.pic.getHeight());
        holder.titleView.setText(item.title);
        holder.priceView.setText(item.price);
        holder.perView.setText(item.per);
		
		return convertView;
	}
}

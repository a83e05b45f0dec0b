/*
 * Lists NoticeMessage rows in the item_status layout as message and time text. The last row is
 * drawn in red and every other row in black, so the final entry stands out from the rest.
 */
package com.ixtalix.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.NoticeMessage;

public class StatusAdapter extends ItemListAdapter {	
	public StatusAdapter(Context pContext) {
		super(pContext);
	}
	
	@Override
	protected void recycleView(View view) {
		// Nothing to release: the row keeps its views for its next bind.
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatusViewHolder holder;
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_status, null);
            
            holder = new StatusViewHolder();
			holder.msgText = (TextView)convertView.findViewById(R.id.msg);
			holder.timeText = (TextView)convertView.findViewById(R.id.time);
			
            convertView.setTag(holder);
        } else {
            holder = (StatusViewHolder)convertView.getTag();
        }

        NoticeMessage item = (NoticeMessage)getItem(position);
        holder.msgText.setText(item.message);
        holder.timeText.setText(item.date);
        
        // 最后一条用红色显示
        if (position == getItems().size() - 1) {
        	holder.msgText.setTextColor(context.getResources().getColor(R.color.red_2));
        	holder.timeText.setTextColor(context.getResources().getColor(R.color.red_2));
        } else {
        	holder.msgText.setTextColor(context.getResources().getColor(R.color.black_2));
        	holder.timeText.setTextColor(context.getResources().getColor(R.color.black_2));
        }

		return convertView;
	}
}

/*
 * Binds the activity's items list to a list view, one row per map. The list is read live on every
 * call, so calling notifyDataSetChanged after items changes is enough to refresh the rows. getView
 * inflates a row layout once, keeps the row's child views in an EXPDetailsViewHolder stored as the
 * row's tag, and reuses that holder when the row is recycled. The holder in use is written to the
 * activity's adapter field, so that field always points at the holder of the row bound last.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.ths.main.R;

class EXPDetailsAdapter extends BaseAdapter {
    final New_MainEXPDetails_Activity activity;
    private LayoutInflater inflater;

    /**
     * The context only supplies the inflater; rows are always read from the activity.
     */
    public EXPDetailsAdapter(New_MainEXPDetails_Activity explain_Activity, Context context) {
        activity = explain_Activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows a slot in the list rather than a
        // particular record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so the child views are looked up once
        // here; on reuse the holder is read back from the tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_exp_listview, null);
            activity.adapter = new EXPDetailsViewHolder(activity);
            activity.adapter.layout = (LinearLayout) convertView.findViewById(R.id.Layout_Item_EXPDetail);
            activity.adapter.descriptionView = (TextView) convertView.findViewById(R.id.textView_item_EXPDetail_description);
            activity.adapter.dateView = (TextView) convertView.findViewById(R.id.textView_item_EXPDetail_adddate);
            activity.adapter.numberView = (TextView) convertView.findViewById(R.id.textView_item_EXPDetail_number);
            activity.adapter.statusImage = (ImageView) convertView.findViewById(R.id.imageView_item_EXPDetail_status);

            convertView.setTag(activity.adapter);
        } else {
            activity.adapter = (EXPDetailsViewHolder) convertView.getTag();
        }
        // Row backgrounds alternate by position: 0 and 2 get bg1, 1 and 3 get bg2.
        if (position % 2 == 0) {
            activity.adapter.layout.setBackgroundResource(R.drawable.image_trans_list_item_bg1);
        } else {
            activity.adapter.layout.setBackgroundResource(R.drawable.image_trans_list_item_bg2);
        }
        
        // Only the two listed statuses set an icon; any other value leaves the image a recycled
        // row already shows. Every row map must hold non-null EXP_Status, EXP_Description_data,
        // EXP_Time and EXP_Number values, since toString is called on each one.
        if ("减少".equals(activity.items.get(position).get("EXP_Status").toString())) {
            // 减少时显示红色图标
            activity.adapter.statusImage.setImageResource(R.drawable.icon_trans_details_item_red);
        } else if ("增加".equals(activity.items.get(position).get("EXP_Status").toString())) {
            activity.adapter.statusImage.setImageResource(R.drawable.icon_trans_details_item_green);
        }
        
        activity.adapter.descriptionView.setText(activity.items.get(position).get("EXP_Description_data").toString());
        // Every T in the time string becomes a tab, so a date and time joined by T are shown with
        // a gap between them.
        activity.adapter.dateView.setText(activity.items.get(position).get("EXP_Time").toString().replace("T", "\t"));
        activity.adapter.numberView.setText(activity.items.get(position).get("EXP_Number").toString());

        return convertView;
    }
    
}

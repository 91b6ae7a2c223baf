/*
 * Binds detailItems, the maps built by the handler, to the pull list, one row per map, reading the
 * list live so notifyDataSetChanged is enough to refresh. Each inflated row keeps its child views
 * in a TransDetailsHolder stored as its tag, reused when the row is recycled. The holder in use is
 * written to the activity's currentHolder, which therefore always refers to the row bound last.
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

/**
 * 交易明细适配器
 */
class TransDetailsAdapter extends BaseAdapter {
    final New_MainTransDetails_Activity activity;
    private LayoutInflater inflater;

    /**
     * The context only supplies the inflater; rows are read from the activity.
     */
    public TransDetailsAdapter(New_MainTransDetails_Activity transDetails_Activity, Context context) {
        activity = transDetails_Activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.detailItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.detailItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows a slot in the list rather than a
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only for a newly inflated row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_td_listview, null);
            activity.currentHolder = new TransDetailsHolder(activity);
            activity.currentHolder.buttonGroup = (LinearLayout) convertView.findViewById(R.id.Layout_Item_TransDeta);
            activity.currentHolder.dateView = (TextView) convertView.findViewById(R.id.textView_item_td_description);
            activity.currentHolder.nameView = (TextView) convertView.findViewById(R.id.textView_item_td_adddate);
            activity.currentHolder.priceView = (TextView) convertView.findViewById(R.id.textView_item_td_amount);
            activity.currentHolder.picView = (ImageView) convertView.findViewById(R.id.imageView_item_td_status);

            convertView.setTag(activity.currentHolder);
        } else {
            activity.currentHolder = (TransDetailsHolder) convertView.getTag();
        }
        
        // Even positions get bg1 and odd positions bg2, so position 0 is bg1 and position 5 is
        // bg2.
        if (position % 2 == 0) {
            activity.currentHolder.buttonGroup.setBackgroundResource(R.drawable.image_trans_list_item_bg1);
        } else {
            activity.currentHolder.buttonGroup.setBackgroundResource(R.drawable.image_trans_list_item_bg2);
        }
        
        // Only the two listed states set the icon; any other value keeps the image a recycled row
        // already shows. Each map needs non-null State, Description, Date and Amount values, since
        // toString is called on each.
        if ("减少".equals(activity.detailItems.get(position).get("State").toString())) {
            // 减少时显示红色图标
            activity.currentHolder.picView.setImageResource(R.drawable.icon_trans_details_item_red);
        } else if ("增加".equals(activity.detailItems.get(position).get("State").toString())) {
            activity.currentHolder.picView.setImageResource(R.drawable.icon_trans_details_item_green);
        }
        
        // The fields are bound by key as written: dateView receives Description, nameView receives
        // Date and priceView receives Amount.
        activity.currentHolder.dateView.setText(activity.detailItems.get(position).get("Description").toString());
        // Every T in the date string becomes a tab, splitting a T-joined date and time with a gap.
        activity.currentHolder.nameView.setText(activity.detailItems.get(position).get("Date").toString().replace("T", "\t"));
        activity.currentHolder.priceView.setText(activity.detailItems.get(position).get("Amount").toString());

        return convertView;
    }
    
}

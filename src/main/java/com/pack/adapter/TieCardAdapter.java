/*
 * Shows a selectable list of CardItem entries, each with a name, a binding status and an icon
 * taken from a TypedArray at the same position. getView reuses rows through a TieCardViewHolder
 * tag. It marks the row whose position equals selectedIndex with the checked image. To move the
 * selection, the caller writes selectedIndex and then refreshes the list.
 */
package com.pack.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.model.CardItem;
import com.pack.ths.main.R;

import java.util.ArrayList;

public class TieCardAdapter extends BaseAdapter {
    /**
     * Starts at 0, so the first row shows as selected until the caller changes it. Nothing checks
     * it against the list size.
     */
    public int selectedIndex;
    private LayoutInflater inflater;
    private Handler handler; 
    ArrayList<CardItem> cards = new ArrayList<CardItem>();
    private TypedArray icons;
     
    private Context context;
    
    public TieCardAdapter(Context context, Handler mainHandler, ArrayList<CardItem> items, TypedArray icons) {    	
        inflater = LayoutInflater.from(context);
        this.handler = mainHandler; 
        this.cards = items;   
        this.icons = icons;   
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return cards.size();
    }
    
    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    TieCardViewHolder holder;
    /**
     * 在view初次创建的时候，会调用getview()方法，在滑动listview的时候也会调用该方法。
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_new_version_tiecard_listview, null);
            holder = new TieCardViewHolder(this);
            
            holder.cardName = (TextView) convertView.findViewById(R.id.item_TieCard_ListView_cardName);
            holder.isTie = (TextView) convertView.findViewById(R.id.item_TieCard_ListView_isTie);
            holder.picture = (ImageView) convertView.findViewById(R.id.item_ImageView_TieCard);
            holder.radioButton = (ImageView) convertView.findViewById(R.id.item_TieCard_ListView_RadioButtonImageView);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.item_TieCard_LinearLayout_Layout);
            convertView.setTag(holder);
            
        }else{
        	holder = (TieCardViewHolder) convertView.getTag();        	
        }
        
        // Every bind sets one of the two images, so a recycled row never keeps an old check mark.
        if (selectedIndex == position) {
        	holder.radioButton.setImageResource(R.drawable.image_login_checkbox_se);
		}else{
			holder.radioButton.setImageResource(R.drawable.image_login_checkbox_un);
		}
        
        holder.cardName.setText(cards.get(position).cardName);
        // The literal string "null" in bindAccount means no card is bound. Any other value is
        // shown after the bound-number label and a tab.
        if ("null".equals(cards.get(position).bindAccount)) {
        	holder.isTie.setText("未绑定");
		}else{
			holder.isTie.setText("已绑定卡号\t"+cards.get(position).bindAccount);
		}
        // icons must hold a resource at every list position. A missing one yields -1, which
        // getDrawable rejects with Resources.NotFoundException.
        holder.picture.setBackgroundDrawable(context.getResources().getDrawable(icons.getResourceId(position, -1)));
        
        return convertView;
    }
    
    
}

/*
 * Handles a tap on a code row. It toggles that row's code in the adapter's selection, swaps the
 * check icon in place, and posts the updated selection to the adapter's handler.
 */
package com.pack.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.pack.ths.main.R;

final class BuyTypeCheckListener implements android.view.View.OnClickListener {
    final int position;
    final BuyTypeAdapter owner;

    BuyTypeCheckListener(BuyTypeAdapter buyTypeAdapter, int i) {
        this.owner=buyTypeAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        ImageView imageview = (ImageView)view.findViewById(R.id.item_YYYBuyTypes_ListView_RadioButtonImageView);
        // Because toggling goes by value, remove drops only the first equal string. The icon is
        // changed directly on the tapped view, so no adapter refresh is needed to show the new
        // state.
        if (owner.selectedItems.contains(owner.items.get(position))) {
            owner.selectedItems.remove(owner.items.get(position));
            imageview.setImageResource(R.drawable.image_login_checkbox_un);
        } else
        {
            owner.selectedItems.add(owner.items.get(position));
            imageview.setImageResource(R.drawable.image_login_checkbox_se);
        }
        // The receiver must match message code 950 and read the selection under the key
        // "arrayListVcode".
        Message message = new Message();
        message.what = 950;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("arrayListVcode", owner.selectedItems);
        message.setData(bundle);
        owner.handler.sendMessage(message);
    }
}

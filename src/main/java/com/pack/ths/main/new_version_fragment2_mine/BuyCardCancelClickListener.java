/*
 * Handles the cancel button of an unpaid order row. It stores the row's order number in userCode
 * and the row's record in buyCardInfo, then opens the activity's cancel dialog.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.view.View;

import com.pack.model.BuyCardInfo;

class BuyCardCancelClickListener
    implements View.OnClickListener
{

    final BuyCardAdapter adapter;
    final int position;

    BuyCardCancelClickListener(BuyCardAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v)
    {
    	// position was captured at bind time, so if records shrinks before the click, get throws
    	// IndexOutOfBoundsException.
    	adapter.activity.userCode = ((BuyCardInfo)adapter.activity.records.get(position)).orderNum;
    	adapter.activity.buyCardInfo = (BuyCardInfo)adapter.activity.records.get(position);
    	adapter.activity.showCancelDialog(adapter.activity.userCode);
    }
}

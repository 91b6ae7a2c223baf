package com.pack.ths.main.new_version_fragment2_mine;

import android.view.View;

import com.pack.model.BuyCardInfo;

/**
 * Records the tapped order as the current one on the activity, then starts payment for its order
 * number.
 */
class BuyCardPayClickListener
    implements View.OnClickListener
{

    final BuyCardAdapter adapter;
    final int position;

    BuyCardPayClickListener(BuyCardAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v)
    {
    	// userCode is set to the order number here, not to a user code, and is passed on to
    	// requestCancel.
    	adapter.activity.userCode = ((BuyCardInfo)adapter.activity.records.get(position)).orderNum;
    	adapter.activity.buyCardInfo = (BuyCardInfo)adapter.activity.records.get(position);
    	adapter.activity.requestCancel(adapter.activity.userCode);
    }
}

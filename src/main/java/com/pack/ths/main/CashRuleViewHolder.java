/*
 * Holds the eight child views of one rule row, so CashRuleAdapter looks them up once per inflated
 * row and reuses them through the row's tag.
 */
package com.pack.ths.main;

import android.widget.ImageView;
import android.widget.TextView;

class  CashRuleViewHolder {
    final CashRule_Activity activity;
    CashRuleViewHolder(CashRule_Activity activity){
        this.activity = activity;
    }

    ImageView cardImage;
    ImageView endStatusImage;
    ImageView laterStatusImage;
    ImageView alreadyStatusImage;
    TextView cardName;
    TextView cashMoney;
    TextView cashLevel;
    TextView cashEndTime;
}

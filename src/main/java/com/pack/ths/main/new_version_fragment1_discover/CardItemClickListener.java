/*
 * Reacts to a tap on a row of the card list, reaching NewDiscover_TieCardActivity's state through
 * the TieCardHandler that installed it. A tap on another row marks it selected. A card with no
 * bound account opens the binding dialog, and a bound card starts Newdiscover_CashDetailsActivity.
 * When AppSettings reports the profile incomplete, a notice is shown and PerfectInfomationActivity
 * opens instead.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.AppSettings;
import com.pack.ths.main.foundation.PerfectInfomationActivity;

class CardItemClickListener implements AdapterView.OnItemClickListener {
    private final TieCardHandler handler;

    CardItemClickListener(TieCardHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, final int position,
                            long arg3) {
        if (position == handler.activity.pageIndex) {
        } else {
            // Row positions run one ahead of indexes into activity.cards, so position - 1 is used
            // here and for every card lookup below.
            handler.activity.adapter.selectedIndex = position - 1;
            // 刷新listview的显示
            handler.activity.adapter.notifyDataSetChanged();
            if (AppSettings.getInstance().firstOption) {
                // An unbound card carries the literal text null in bindAccount; its cardTypeNum is
                // stored in cardId so the dialog's confirm handler binds that card type.
                if ("null".equals(handler.activity.cards.get(position - 1).bindAccount)) {
                    handler.activity.cardId = handler.activity.cards.get(position - 1).cardTypeNum;
                    handler.activity.showInputDialog();
                } else {
                    String cardname = handler.activity.cards.get(position - 1).cardName;
                    handler.activity.cardId = handler.activity.cards.get(position - 1).cardTypeNum;
                    handler.activity.intent = new Intent(handler.activity.context, Newdiscover_CashDetailsActivity.class);
                    handler.activity.intent.putExtra("CardType", handler.activity.cardId);
                    handler.activity.intent.putExtra("CardName", cardname);
                    // sortKey and sortOrder hold the HH:mm start and end times, and selectedId the
                    // window status, as set by TieCardHandler when it handled message 933.
                    handler.activity.intent.putExtra("StartDate", handler.activity.sortKey);
                    handler.activity.intent.putExtra("EndDate", handler.activity.sortOrder);
                    handler.activity.intent.putExtra("isActivityon", handler.activity.selectedId);
                    handler.activity.startActivity(handler.activity.intent);
                }

            } else {
                MessageDialogs.show((Context) handler.activity, "请完善资料", handler.activity.screenWidth, handler.activity.screenHeight);
                Intent intent = new Intent(handler.activity, PerfectInfomationActivity.class);
                handler.activity.startActivity(intent);
            }

        }


    }
}

/*
 * Caches the views of one order row, so OrderListAdapter looks them up once per inflated row and
 * gets them back from the view's tag on reuse.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pack.tool.customViews.FixedListButton;

final class OrderViewHolder {
ImageView goodsPicView,verifiedIcon;
TextView orderNumText,orderTypeText,goodsNameText,singlePriceText,buyNumsText,totalPriceText,buyTimeText,verifyTimeText,verifyStatusText;
LinearLayout layout;
TableRow operationRow,statusRow;
FixedListButton cancelButton,payButton;
}

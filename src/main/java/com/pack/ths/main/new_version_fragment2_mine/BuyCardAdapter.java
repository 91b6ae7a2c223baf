/*
 * Fills the purchased-card order list from NewBuyCardDetailsActivity.records, one row per
 * BuyCardInfo. The activity's list is read live on every call, so the activity must call
 * notifyDataSetChanged after it changes that list. getView inflates a row once and caches its
 * child views in a BuyCardViewHolder kept as the view tag. It then binds the picture, order
 * number, date, status text, pickup details and amount. Only rows whose doState is "0" show pay
 * and cancel buttons, wired to BuyCardPayClickListener and BuyCardCancelClickListener with the row
 * position; those listeners write the chosen record back into the activity.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.model.BuyCardInfo;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

import java.text.DecimalFormat;

class BuyCardAdapter extends BaseAdapter
{

    /**
     * Owning activity. Its records list is the data source, and the click listeners reach the
     * activity through this field.
     */
    final NewBuyCardDetailsActivity activity;
    private LayoutInflater inflater;
    private Context context;
    protected ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    /**
     * Holder of the row bound most recently. getView reassigns it on every call, so it only has
     * meaning inside one getView call.
     */
    BuyCardViewHolder holder;

    public BuyCardAdapter(NewBuyCardDetailsActivity activity, Context context)
    {
        super();
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        displayOptions = DisplayOptionsFactory.getOptions();
        // Configures the shared ImageLoader singleton with defaults built from the context before
        // any row asks it to display a card picture.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    public int getCount()
    {
        // The row count follows the records list directly, so an empty list gives an empty list
        // view.
        return activity.records.size();
    }

    public Object getItem(int position)
    {
        return activity.records.get(position);
    }

    public long getItemId(int position)
    {
        // Positions double as ids, so an id does not stay with its record when records changes.
        return (long)position;
    }

    public View getView(final int position, View view, ViewGroup parent)
    {
        View view1 = view;
        // A null view means no row is available for reuse. The row is inflated and its child views
        // are looked up once, then cached in a holder stored in the tag so later reuses skip
        // findViewById.
        if (view == null)
        {
            view1 = inflater.inflate(R.layout.item_new_version_buycard_details, null);
            holder = new BuyCardViewHolder(activity);
            holder.picView = (ImageView)view1.findViewById(R.id.imageView_BuyCardDetails_pic);
            holder.orderNumView = (TextView)view1.findViewById(R.id.textView_BuyCardDetails_DingdanNum);
            holder.payButton = (Button)view1.findViewById(R.id.button_BuyCardDetails_pay);
            holder.orderDateView = (TextView)view1.findViewById(R.id.textView_BuyCardDetails_DingdanDate);
            holder.verCodeView = (TextView)view1.findViewById(R.id.textView_DingdanVerCode);
            holder.cardNameView = (TextView)view1.findViewById(R.id.textView_BuyCardDetails_Card_Name);
            holder.getTypeView = (TextView)view1.findViewById(R.id.textView_BuyCardDetails_GetType);
            holder.getAddressView = (TextView)view1.findViewById(R.id.textView_BuyCardDetails_GetAddress);
            holder.totalView = (TextView)view1.findViewById(R.id.textView_BuyCardDetails_Total);
            holder.cancelButton = (Button)view1.findViewById(R.id.button_BuyCardDetails_cancle);
            holder.buttonGroup = (LinearLayout)view1.findViewById(R.id.linearLayout_ButtonGroup);
            view1.setTag(holder);
        } else
        {
            holder = (BuyCardViewHolder)view1.getTag();
        }
        // A reused row still shows its previous order, so each bind overwrites it. For that reason
        // every branch of the status switch below must set both the status text and the button
        // group visibility.
        imageLoader.displayImage(((BuyCardInfo)activity.records.get(position)).cardPic, holder.picView, displayOptions);
        holder.orderNumView.setText(((BuyCardInfo)activity.records.get(position)).orderNum);
        String orderDate = ((BuyCardInfo)activity.records.get(position)).addTime;
        // The server timestamp's "T" separator becomes a space, e.g. "yyyy-MM-ddTHH:mm:ss" shows
        // as "yyyy-MM-dd HH:mm:ss" after the order-time label.
        holder.orderDateView.setText((new StringBuilder("下单时间: ")).append(orderDate.replace("T", " ")).toString());
        Object verCodes;
        String String_verify_status;
        String s1;
        double total;
        DecimalFormat df;
        String total_de;
        // String switch on the order state: "0" is unpaid, "1" is paid, "2" shows the verification
        // outcome, and anything else shows an abnormal-state label. A null doState throws
        // NullPointerException here.
        switch (((BuyCardInfo)activity.records.get(position)).doState)
        {
        case "0":
            verCodes = Html.fromHtml((new StringBuilder(String.valueOf("订单状态"))).append("<font color = \"#C0403D\" >未付款</font>").toString());
            holder.verCodeView.setText(((android.text.Spanned) (verCodes)));
            holder.buttonGroup.setVisibility(View.VISIBLE);
            holder.payButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.verCodeView.setVisibility(View.VISIBLE);
            // Listeners are rebuilt on each bind because a reused row may now sit at another
            // position. Each one captures the current position and uses it to look up the record
            // on click.
            holder.payButton.setOnClickListener(new BuyCardPayClickListener(this, position));
            holder.cancelButton.setOnClickListener(new BuyCardCancelClickListener(this, position));
            break;

        case "1":
        	// Hiding the whole button group also clears buttons left visible from the last time
        	// this row showed an unpaid order.
        	holder.buttonGroup.setVisibility(View.GONE);
            holder.verCodeView.setVisibility(View.VISIBLE);
            verCodes = Html.fromHtml((new StringBuilder(String.valueOf("订单状态"))).append("<font color = \"#17A88B\" >已付款</font>").toString());
            holder.verCodeView.setText(((android.text.Spanned) (verCodes)));
            break;

        case "2":
        	holder.buttonGroup.setVisibility(View.GONE);
            holder.verCodeView.setVisibility(View.VISIBLE);
            verCodes = ((BuyCardInfo)activity.records.get(position)).addTime.trim();
            s1 = ((String) (verCodes)).substring(((String) (verCodes)).length() - 10, ((String) (verCodes)).length());
            String_verify_status = ((BuyCardInfo)activity.records.get(position)).ifCheck;
            // ifCheck decides the text: "1" shows the verified label, "0" shows the order's
            // verCode in red, and any other value shows a data-error label.
            if ("1".equals(String_verify_status))
            {
                verCodes = Html.fromHtml((new StringBuilder(String.valueOf("订单状态: "))).append("<font color = \"#17A88B\" >已验证\u05a4</font>").toString());
                holder.verCodeView.setText(((android.text.Spanned) (verCodes)));
            } else if ("0".equals(String_verify_status))
            {
                s1 = (new StringBuilder("<font color = \"#C0403D\" >")).append(((BuyCardInfo)activity.records.get(position)).verCode).append("</font>").toString();
                s1 = (new StringBuilder("验证码:")).append(s1).toString();
                holder.verCodeView.setText(Html.fromHtml(s1));
            } else
            {
                verCodes = Html.fromHtml((new StringBuilder(String.valueOf("订单状态 :"))).append("<font color = \"#C0403D\" >数据异常</font>").toString());
                holder.verCodeView.setText(((android.text.Spanned) (verCodes)));
            }
            break;

        default:
        	holder.buttonGroup.setVisibility(View.GONE);
            holder.verCodeView.setText("订单状态异常");
            holder.verCodeView.setVisibility(View.VISIBLE);
            break;
        }
        holder.cardNameView.setText(((BuyCardInfo)activity.records.get(position)).cardName);
        holder.getTypeView.setText((new StringBuilder("领取方式:")).append(((BuyCardInfo)activity.records.get(position)).receMode).toString());
        holder.getAddressView.setText((new StringBuilder("领取地址:")).append(((BuyCardInfo)activity.records.get(position)).mailAddress).toString());
        // alipayFee is parsed as a numeric string. A null value throws NullPointerException and
        // non-numeric text throws NumberFormatException.
        total = Double.valueOf(((BuyCardInfo)activity.records.get(position)).alipayFee).doubleValue();
        // Pattern "#.00" always gives two decimals and may drop a zero integer part: 3 shows as
        // "￥3.00", 12.5 as "￥12.50" and 0.5 as "￥.50".
        df = new DecimalFormat("#.00");
        total_de = df.format(total);
        holder.totalView.setText((new StringBuilder("￥")).append(total_de).toString());
        return view1;
    }
}

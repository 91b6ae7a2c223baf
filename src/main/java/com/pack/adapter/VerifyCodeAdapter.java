/*
 * Lists an order's exchange codes. Each row shows a QR code built from the code, the code as text,
 * and its status in a colour chosen from the status text. Rows are recycled through convertView
 * with a VerifyCodeHolder kept in the tag. Each row's container height and QR sizes are derived
 * from the screen height passed to the constructor.
 */
package com.pack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.model.OrderItem;
import com.pack.ths.main.R;
import com.pack.tool.QrCodeUtil;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

public class VerifyCodeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private int columnWidth=0;
    private int screenHeight=0;
    private ArrayList<OrderItem> list;
    /**
     * Holder of the row bound most recently; getView overwrites it on every call.
     */
    VerifyCodeHolder holder;
    protected ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    public VerifyCodeAdapter(Context context, ArrayList<OrderItem> list, int cWidth, int cScreenHeight) {
        this.columnWidth=cWidth;
        this.screenHeight=cScreenHeight;
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        displayOptions = DisplayOptionsFactory.getOptions();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_listview_vertifycode, null);
            holder = new VerifyCodeHolder(this);
            holder.codePic = (ImageView) convertView
                    .findViewById(R.id.Item_OrderList_Details_ImageView_ExCode_PIC);
            holder.container = (LinearLayout) convertView.findViewById(R.id.Item_OrderList_Details_LinearLayout_Layout);
            holder.codeText  = (TextView) convertView.findViewById(R.id.Item_OrderList_Details_TextView_ExCode);
            holder.statusText  = (TextView) convertView.findViewById(R.id.Item_OrderList_Details_TextView_ExCode_Status);
            convertView.setTag(holder);
        } else {
            holder = (VerifyCodeHolder) convertView.getTag();
        }
        // With a screen height of 1920, the container is (int)(1920 * 0.7) = 1344 pixels high. The
        // QR call gets 1440 and 1248 from the 0.75 and 0.65 factors.
        LinearLayout.LayoutParams RP =(LinearLayout.LayoutParams) holder.container.getLayoutParams();
        RP.height=(int)(screenHeight*0.7);
        holder.container.setLayoutParams(RP); ///高度
      // showQrCode runs on every bind with the current position's code, so a recycled row's image
      // is replaced rather than kept.
      QrCodeUtil.showQrCode(list.get(position).getExchangeCode(), holder.codePic,(int)(screenHeight*0.75),(int)(screenHeight*0.65));
        holder.codeText.setText("验证码:"+list.get(position).getExchangeCode());
        // The status must be non-null, because a switch on a String throws NullPointerException
        // for null. The first pair of labels map to Color_NewRed, the second pair to Color_Green,
        // and any other text to Color_Black_50.
        switch (list.get(position).getOrStatus()){
            case "未验证":
            case "退款申请中":
                holder.statusText.setTextColor(context.getResources().getColor(R.color.Color_NewRed));
                break;
            case "已验证":
            case "退款成功":
                holder.statusText.setTextColor(context.getResources().getColor(R.color.Color_Green));
                break;
            default:
                holder.statusText.setTextColor(context.getResources().getColor(R.color.Color_Black_50));
        }
        // The status is shown in parentheses, after its colour has been set for this row.
        holder.statusText.setText("("+list.get(position).getOrStatus()+")");
        return convertView;
    }
}

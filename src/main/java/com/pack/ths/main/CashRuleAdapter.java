/*
 * Feeds the activity's ruleMaps list to a ListView, one row per map, and reuses inflated rows
 * through a view holder kept in each row's tag. Each row shows the rule's name, level, amount and
 * end date. It picks one of two card images by the rule name and shows at most one of three status
 * badges, chosen by RuleStatus. The holder for the row being bound is also stored in
 * activity.itemAdapter, which each getView call overwrites.
 */
package com.pack.ths.main;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

class  CashRuleAdapter extends BaseAdapter {
    final CashRule_Activity activity;
    private LayoutInflater inflater; // 视图容器
    /**
     * Layout inflation uses the given context, while all row data is read from the activity.
     */
    public CashRuleAdapter(CashRule_Activity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Count and items come straight from activity.ruleMaps, so a change to that list shows
        // only after notifyDataSetChanged.
        return activity.ruleMaps.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.ruleMaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; rows have no stable id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated and its eight child views are looked up once; a recycled row gets
        // its holder back from its tag instead.
        if (convertView == null) {

            // Inflating with a null parent means the root's layout_ attributes are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.item_wd_cardrule_listview, null);
            activity.itemAdapter = new CashRuleViewHolder(activity);
            activity.itemAdapter.cardImage = (ImageView)convertView.findViewById(R.id.imageView_CardRule_CardImage);
            activity.itemAdapter.endStatusImage = (ImageView)convertView.findViewById(R.id.imageView_CardRule_Status_END);
            activity.itemAdapter.laterStatusImage = (ImageView)convertView.findViewById(R.id.imageView_CardRule_Status_Later);
            activity.itemAdapter.alreadyStatusImage = (ImageView)convertView.findViewById(R.id.imageView_CardRule_Status_Already);
            activity.itemAdapter.cardName = (TextView)convertView.findViewById(R.id.textView_CardRule_CardName);
            activity.itemAdapter.cashMoney = (TextView)convertView.findViewById(R.id.textView_CardRule_CashMoney);
            activity.itemAdapter.cashLevel = (TextView)convertView.findViewById(R.id.textView_CardRule_CashLv);
            activity.itemAdapter.cashEndTime = (TextView)convertView.findViewById(R.id.textView_CardRule_CashEndTime);

            convertView.setTag(activity.itemAdapter);
        } else {
            activity.itemAdapter = (CashRuleViewHolder) convertView.getTag();
        }

        Log.i("",activity.ruleMaps.toString());

        activity.itemAdapter.cardName.setText(activity.ruleMaps.get(position).get("RuleName").toString());
        activity.itemAdapter.cashLevel.setText("可提现等级:"+activity.ruleMaps.get(position).get("RuleLv").toString()+"级");
        activity.itemAdapter.cashMoney.setText("可提现金额:"+activity.ruleMaps.get(position).get("RuleMoney").toString()+"元");
        // The end time must contain a T, and only the part before it is shown, so abcTxyz displays
        // abc. Without a T, indexOf returns -1 and substring throws.
        String endString = activity.ruleMaps.get(position).get("RuleEndTime").toString();
        activity.itemAdapter.cashEndTime.setText("提现截至日期:"+endString.substring(0, endString.indexOf("T")));
        // Only an exact match on this card name selects the A-card image; every other name gets
        // the second image.
        if ("凤凰公交A卡".equals(activity.ruleMaps.get(position).get("RuleName").toString())){
            activity.itemAdapter.cardImage.setImageResource(R.drawable.pic_phoeniccard_a);
        } else {
            activity.itemAdapter.cardImage.setImageResource(R.drawable.pic_phoenixcard_car);
        }

        // All three badges are hidden first because a recycled row may still show the badge left
        // by the row it held before.
        activity.itemAdapter.laterStatusImage.setVisibility(View.GONE);
        activity.itemAdapter.endStatusImage.setVisibility(View.GONE);
        activity.itemAdapter.alreadyStatusImage.setVisibility(View.GONE);
        // Status 1 is compared after toString, while the others compare the stored value directly,
        // which matches because the handler stores strings. Any other status leaves all badges
        // hidden.
        if ("1".equals(activity.ruleMaps.get(position).get("RuleStatus").toString())) {
            activity.itemAdapter.laterStatusImage.setVisibility(View.VISIBLE);
            // 抢光
        } else if ("2".equals(activity.ruleMaps.get(position).get("RuleStatus"))) {
            activity.itemAdapter.endStatusImage.setVisibility(View.VISIBLE);
            // 结束
        } else if ("3".equals(activity.ruleMaps.get(position).get("RuleStatus"))) {
            activity.itemAdapter.alreadyStatusImage.setVisibility(View.VISIBLE);
            // 已领取
        } else {
            activity.itemAdapter.endStatusImage.setVisibility(View.GONE);
            // 可以领取
        }




        return convertView;
    }


}

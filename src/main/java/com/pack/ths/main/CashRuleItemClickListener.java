/*
 * Decides what happens when a rule row is tapped. A rule status of 1, 2 or 3 each gives its own
 * refusal toast. A required level above the user's level in offset gives another toast. Only
 * otherwise is Cash_Activity opened, with the rule's id, name and money amount as extras.
 */
package com.pack.ths.main;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

public class CashRuleItemClickListener implements AdapterView.OnItemClickListener {
    final CashRule_Activity activity;
    public CashRuleItemClickListener(CashRule_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        Log.i("", "个人等级"+activity.offset);
        // Row positions are one ahead of ruleMaps indices, so position 1 reads ruleMaps.get(0);
        // position 0 must not reach here, as index -1 would throw.
        Log.i("", "规则要求等级"+activity.ruleMaps.get(position-1).get("RuleLv").toString());
        if ("1".equals(activity.ruleMaps.get(position-1).get("RuleStatus").toString())) {
            activity.showToast("你来晚了,此提现活动资格已被抢光");
        } else if ("2".equals(activity.ruleMaps.get(position-1).get("RuleStatus").toString())) {
            activity.showToast("此提现活动已结束");
        } else if ("3".equals(activity.ruleMaps.get(position-1).get("RuleStatus").toString())) {
            activity.showToast("您已参加过此次提现,不可重复参加!");
        } else if (Integer.parseInt(activity.ruleMaps.get(position-1).get("RuleLv").toString())>activity.offset) {
            activity.showToast("您的当前等级不够!");
        } else {
            activity.showToast("规则ID:" + activity.ruleMaps.get(position-1).get("RuleUID").toString());
            activity.intent = new Intent(activity.context, Cash_Activity.class);

            activity.intent.putExtra("RuleID",activity.ruleMaps.get(position-1).get("RuleUID").toString());
            activity.intent.putExtra("RuleName",activity.ruleMaps.get(position-1).get("RuleName").toString());
            activity.intent.putExtra("RuleMoney",activity.ruleMaps.get(position-1).get("RuleMoney").toString());

            activity.startActivity(activity.intent);

        }
    }
}

/*
 * Receives the result codes sent by the rule fetch and turns them into screen changes. Code 144
 * builds one row map per fetched rule and binds the list adapter. Codes -144 and -159 show an
 * error dialog, and 10000 shows the conflicting-login notice.
 */
package com.pack.ths.main;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

class  CashRuleHandler extends Handler{
    final CashRule_Activity activity;
    CashRuleHandler(CashRule_Activity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        switch (msg.what) {
            case -159:
                activity.showInfoDialog();
                activity.dialogMessage.setText("获取提现信息错误,请重试!");

                break;
            case 144:
                // Row maps are rebuilt from the parallel lists: ruleNames becomes RuleUID,
                // ruleMoneys becomes RuleName, ruleDescs becomes RuleMoney, ruleStates becomes
                // RuleStatus, ruleTypes becomes RuleLv, and ruleIds becomes RuleEndTime. Every
                // list must be at least as long as ruleNames.
                for (int i = 0; i < activity.ruleNames.size(); i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("RuleUID", activity.ruleNames.get(i).toString());
                    map.put("RuleName", activity.ruleMoneys.get(i).toString());
                    map.put("RuleMoney", activity.ruleDescs.get(i).toString());
                    map.put("RuleStatus", activity.ruleStates.get(i).toString());
                    map.put("RuleLv", activity.ruleTypes.get(i).toString());
                    map.put("RuleEndTime", activity.ruleIds.get(i).toString());

                    activity.ruleMaps.add(map);
                }

                // The adapter reads ruleMaps directly, so all maps are added before the adapter is
                // set and notified.
                activity.ruleListView.setAdapter(activity.ruleAdapter);//为listView设置adapter
                activity.ruleAdapter.notifyDataSetChanged();
                activity.loadingDialog.dismiss();
                break;
            case -144:
                // The loading dialog is closed before the error dialog is shown, so only the error
                // remains on screen.
                activity.loadingDialog.dismiss();
                activity.showInfoDialog();
                activity.dialogMessage.setText("获取现金提取规则失败!");

                break;
            case 10000:
                activity.showNoticeDialog();
                activity.dialogMessage.setText("检测到您的帐号已在其他地方登录，请您确认帐号安全后重新登录！");
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}

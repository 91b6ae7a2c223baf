/*
 * On click, a blank password field is rejected with a toast. Otherwise the MD5 of the trimmed text
 * is stored in cashAmount, which CashRuleSubmitRunnable posts as its password parameter, and
 * withdraw() is called.
 */
package com.pack.ths.main;

import android.view.View;

import com.pack.tool.Md5Utils;

class  CashPasswordClickListener implements View.OnClickListener {
    final Cash_Activity activity;
    CashPasswordClickListener(Cash_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        if ("".equals(activity.safePwdEdit.getText().toString().trim())) {
            activity.showToast("请输入登录密码");
        }else {
            activity.cashAmount = Md5Utils.md5(activity.safePwdEdit.getText().toString().trim());
            activity.withdraw();
        }
    }
}

/*
 * Turns the Alipay result posted with what 1 by RechargeAlipayRunnable into user feedback; other
 * codes are ignored. PayResult splits the raw string. Status "9000" refreshes the list and shows
 * the success dialog, "8000" shows a payment-being-confirmed toast, and any other status,
 * including null, shows a failure toast.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.pay.PayResult;

class RechargePayHandler extends Handler
{

    final NewRechargeDetailsActivity activity;

    RechargePayHandler(NewRechargeDetailsActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        default:
            return;

        case 1:
            activity.hideLoading();
            PayResult payResult = new PayResult((String)msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000"))
            {
                // On success, loadFirstPage runs before the dialog appears and loadPage(0) runs
                // after it.
                activity.loadFirstPage();
                MessageDialogs.show((Context) activity, "支付成功", activity.userLevel, activity.userType);
                activity.loadPage(0);
            } else
            {
                Log.e("result", resultInfo);
                if (TextUtils.equals(resultStatus, "8000"))
                {
                    ToastUtil.showToast(activity, "支付结果确认中");
                } else
                 {   ToastUtil.showToast(activity, "支付失败");
                }
            }
            break;
        }
    }
}

/*
 * Connects the rule list's pull gestures to the two refresh tasks. Pulling down shows a toast and
 * starts CashRuleLoadTask, and pulling up shows a toast and starts CashRuleRefreshTask. A new task
 * object is made on every pull because an AsyncTask instance can be executed only once.
 */
package com.pack.ths.main;

import android.widget.ListView;
import android.widget.Toast;

import com.pack.tool.pulllist.OnRefreshListener;
import com.pack.tool.pulllist.PullToRefreshBase;

class  CashRulePullListener implements OnRefreshListener<ListView> {
    final CashRule_Activity activity;
    CashRulePullListener(CashRule_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView ){

        Toast.makeText( activity.context, "Pull Down!", Toast.LENGTH_SHORT ).show();
        new CashRuleLoadTask(activity).execute();

    }

    @Override
    public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView ){

        Toast.makeText( activity.context, "Pull Up!", Toast.LENGTH_SHORT ).show();
        new CashRuleRefreshTask(activity).execute();

    }
}

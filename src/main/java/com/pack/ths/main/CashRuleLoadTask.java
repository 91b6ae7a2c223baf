/*
 * Ends a pull-down refresh of the rule list after a two-second pause in the background. It returns
 * the activity's current ruleMaps unchanged and, back on the main thread, tells the pull list that
 * refreshing is complete.
 */
package com.pack.ths.main;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Map;

class  CashRuleLoadTask extends AsyncTask<Void, Void, ArrayList<Map<String, Object>>> {
    final CashRule_Activity activity;
    CashRuleLoadTask(CashRule_Activity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<Map<String, Object>> doInBackground( Void... params ){

        return loadRules( params );

    }

    @Override
    protected void onPostExecute( ArrayList<Map<String, Object>> result ){

        showRules(result);

    }

    protected ArrayList<Map<String, Object>> loadRules( Void... params ){

        //业务处理。下面仅仅Sleep测试
        try{
            // An interrupted sleep is ignored and the list is still returned.
            Thread.sleep(2000);
        }catch( Exception e ){

        }

        return activity.ruleMaps;

    }

    protected void showRules(ArrayList<Map<String, Object>> result ){

        //刷新完成
        activity.ruleListView.onRefreshComplete();

        super.onPostExecute( result );
    }

}

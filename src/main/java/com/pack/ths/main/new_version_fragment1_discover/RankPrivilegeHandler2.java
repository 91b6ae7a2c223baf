/*
 * Turns the rank-privilege reply for NewMy_MoreRankPrivilegeActivity into pager pages on the main
 * thread, keyed by msg.what: 931 carries the JSON, -931 a server error text and 97 a parse
 * failure. For 931 it builds one NewMy_MoreRankPrivilegeFragement per JSON item, wraps the list in
 * a new RankPagerAdapter and binds the ViewPager, its page listener and the page indicator.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.ths.main.fragment.NewMy_MoreRankPrivilegeFragement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RankPrivilegeHandler2 extends Handler {
    private final NewMy_MoreRankPrivilegeActivity activity;

    RankPrivilegeHandler2(NewMy_MoreRankPrivilegeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 931:
                activity.hideLoading();
                activity.fragments = new ArrayList<Fragment>();
                try {
                    JSONObject jsb = null;
                    String json_Object = msg.getData().getString("json_Object_String");
                    jsb = new JSONObject(json_Object);
                    // The data field is read as text and parsed again as an array, so it may hold
                    // either a JSON array or a string containing one.
                    JSONArray arrayjson = new JSONArray(jsb.getString("data"));
                    String str = msg.getData().getString("str_length");
                    // pageCount comes from str_length, not from the array; if it exceeds the array
                    // length, get throws JSONException, the catch only logs it and the pager is
                    // left unbound.
                    activity.pageCount = Integer.parseInt(str);
                    for (int a = 0; a < activity.pageCount; a++) {
                        JSONObject jsonObject_BData_Item1 = new JSONObject(arrayjson.get(a).toString());
                        Bundle bundle = new Bundle();
                        NewMy_MoreRankPrivilegeFragement fragment1 = new NewMy_MoreRankPrivilegeFragement();
                        // Each fragment receives its page index and its item as JSON text, so it
                        // can rebuild the item from its arguments.
                        bundle.putInt("index", a);
                        bundle.putString("jsonObject_BData_Item1", jsonObject_BData_Item1.toString());
                        fragment1.setArguments(bundle);
                        activity.fragments.add(fragment1);
                    }


                    // The adapter is set on the ViewPager before the indicator is bound to it and
                    // moved to page 0.
                    activity.pagerAdapter = new RankPagerAdapter(activity, activity.getSupportFragmentManager(), activity.fragments);
                    activity.viewPager.setAdapter(activity.pagerAdapter);
                    activity.viewPager.setOnPageChangeListener(activity.pageChangeListener);
                    activity.pageIndicator.setViewPager(activity.viewPager);
                    activity.pageIndicator.setCurrentItem(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.hideLoading();
                break;
            case -931:
                activity.hideLoading();
                MessageDialogs.show(activity, msg.getData().getString("ErrMessage").toString(),
                        activity.screenWidth, activity.screenHeight);
                break;
            case 97:
                activity.hideLoading();
                MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}

/*
 * Keeps the activity's page indicator in step with the ViewPager by calling selectIndicator for
 * each newly selected page except page 6, which is ignored; scroll events are not used.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.support.v4.view.ViewPager;

class RankPageChangeListener implements ViewPager.OnPageChangeListener {
    private final NewMy_MoreRankPrivilegeActivity activity;

    RankPageChangeListener(NewMy_MoreRankPrivilegeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        if (arg0 == 6) {
        } else {
            activity.selectIndicator(arg0);
        }
    }
}

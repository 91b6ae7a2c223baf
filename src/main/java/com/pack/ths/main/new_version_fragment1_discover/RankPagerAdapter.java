/*
 * Supplies the ViewPager of NewMy_MoreRankPrivilegeActivity with pages from a fragment list given
 * at construction; page count and order are exactly those of that list.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

class RankPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private final NewMy_MoreRankPrivilegeActivity activity;
    private ArrayList<Fragment> fragments;

    public RankPagerAdapter(NewMy_MoreRankPrivilegeActivity activity, FragmentManager fm, ArrayList lists) {
        super(fm);
        this.activity = activity;
        this.fragments = lists;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The base PagerAdapter returns POSITION_UNCHANGED, so notifyDataSetChanged keeps pages
        // already created; a new list needs a new adapter, as RankPrivilegeHandler2 builds.
        return super.getItemPosition(object);
    }
}

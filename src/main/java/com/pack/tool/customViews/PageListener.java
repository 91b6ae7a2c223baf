/*
 * ViewPager page-change listener type with no members of its own.
 */
package com.pack.tool.customViews;

import android.support.v4.view.ViewPager;

public interface PageListener extends ViewPager.OnPageChangeListener {

}

/*
 * Ties a RadioGroup to fragments by position, so the i-th child button selects fragments.get(i).
 * The constructor adds and checks the default tab and only then registers itself as the listener.
 * On a check change it pauses the outgoing fragment and resumes or adds the target. It then shows
 * only the target and recolors every button. currentIndex is shared: createTransaction reads it to
 * pick the slide direction, and selectTab updates it last.
 */
package com.pack.tool.customViews;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pack.ths.main.R;

import java.util.List;

/**
 *自动处理tab组件切换时Fragment显示与隐藏的帮助类
 */
public class FragmentTabHelper implements RadioGroup.OnCheckedChangeListener {
    private FragmentActivity activity;
    private List<Fragment> fragments;
    private RadioGroup radioGroup;
    private int containerId;
    /**
     * Position of the shown fragment; it must stay a valid index into fragments.
     */
    private int currentIndex;
    private RadioGroupListener listener;

    public FragmentTabHelper(FragmentActivity activity, List<Fragment> fragments,
                             int defaultTab, int containerId, RadioGroup radioGroup) {
        this.fragments = fragments;
        this.radioGroup = radioGroup;
        this.activity = activity;
        this.containerId = containerId;
        this.currentIndex = defaultTab;

        //加载默认显示的tab
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // defaultTab must be a valid index both in fragments and among the RadioGroup's children.
        ft.add(containerId, fragments.get(currentIndex));
        ft.commit();
        RadioButton radioButton=(RadioButton)
                radioGroup.getChildAt(currentIndex);
        radioButton.setTextColor(activity.
                getResources().getColor(R.color.Block_TextColor));
        radioButton.setChecked(true);
        // Registering after setChecked keeps the initial check from running the switching logic.
        radioGroup.setOnCheckedChangeListener(this);
    }

    /*
     * 当切换tab时处理Fragment的隐藏与显示
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton=(RadioButton)
                    radioGroup.getChildAt(i);
            int id = radioGroup.getChildAt(i).getId();
            if (id == checkedId) {
                Fragment fragment = fragments.get(i);
                // Created before selectTab changes currentIndex, so the animation direction
                // compares against the outgoing tab.
                FragmentTransaction ft = createTransaction(i);
                //活跃显示
                radioButton.setTextColor(activity.
                        getResources().getColor(R.color.Block_TextColor));
                // Read before selectTab, so this is still the outgoing fragment. The lifecycle
                // callbacks are invoked directly on both fragments.
                getCurrentFragment().onPause(); // 暂停当前tab
                if (fragment.isAdded()) {
                    fragment.onResume(); // 启动目标tab的onResume()
                } else {
                    // A fragment not yet attached is added by this transaction, which is committed
                    // after the show and hide transactions from selectTab.
                    ft.add(containerId, fragment);
                }
                selectTab(i);
                ft.commit();

                if (listener != null) {
                    listener.onGroupChanged(group, checkedId, i);
                }
            }else {
                //设置为未活跃状态的颜色
                radioButton.setTextColor(activity.
                        getResources().getColor(R.color.Block_MoreTextColor));
            }
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // Each fragment gets its own transaction. All use the same direction because
            // currentIndex is updated only after the loop.
            FragmentTransaction ft = createTransaction(position);
            if (position == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        currentIndex = position;
    }

    private FragmentTransaction createTransaction(int position) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // With currentIndex 0, position 2 uses the left-slide pair. An equal or lower position
        // uses the right-slide pair.
        if (position > currentIndex) {
            ft.setCustomAnimations(
                    R.anim.slide_left_in, R.anim.slide_left_out);
        } else {
            ft.setCustomAnimations(
                    R.anim.slide_right_in, R.anim.slide_right_out);
        }

        return ft;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

}

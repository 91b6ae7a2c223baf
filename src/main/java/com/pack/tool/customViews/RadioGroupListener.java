/*
 * Base class with an empty onGroupChanged, which subclasses override to receive the new and
 * previous checked ids.
 */
package com.pack.tool.customViews;

import android.widget.RadioGroup;

public class RadioGroupListener {
    public void onGroupChanged(RadioGroup group, int checkedId, int previousCheckedId) {
        // Default implementation does nothing
    }
}

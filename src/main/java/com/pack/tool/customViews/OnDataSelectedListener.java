/*
 * Callback through which a view passes a selected Expression.
 */
package com.pack.tool.customViews;

import com.pack.model.Expression;

/**
 * 控件数据被选择监听器，一般是回调控件使用者，例如activity
 */
public interface OnDataSelectedListener {
    public void onDataSelected(Expression expression);
}

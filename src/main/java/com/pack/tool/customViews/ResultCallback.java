/*
 * Callback that receives the Expression chosen by the user.
 */
package com.pack.tool.customViews;

import com.pack.model.Expression;

public interface ResultCallback {

	public void onDataSelected(Expression exp);
}

/*
 * A Button that ignores a pressed state passed down from a pressed parent row, yet still shows its
 * own press.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 列表行里的按钮：点击整行时按钮不跟着显示按下状态
 */
public class FixedListButton extends Button {

	public FixedListButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 按钮不抢焦点，列表行仍可点击
		setFocusable(false);
	}

	@Override
	public void setPressed(boolean pressed) {
		// Only a press while the parent is already pressed is dropped; releasing always goes
		// through.
		if (pressed && getParent() instanceof View && ((View) getParent()).isPressed()) {
			return;
		}
		super.setPressed(pressed);
	}
}

/*
 * Popup base that builds its window and then runs the subclass hooks initView, initListeners and
 * init, in that order, from the constructor.
 */
package com.pack.tool;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 显示列表数据的弹出窗口基类, 点击窗口外部时关闭
 */
public abstract class BasePopupWindow<T> extends PopupWindow {
	protected View contentView;
	protected Context context;
	public List<T> items;

	public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items) {
		super(contentView, width, height, focusable);
		this.contentView = contentView;
		this.context = contentView.getContext();
		this.items = items;
		// A non-null background together with setOutsideTouchable lets a tap outside close the
		// window.
		setBackgroundDrawable(new ColorDrawable(0));
		setTouchable(true);
		setOutsideTouchable(true);
		// These hooks run before any subclass field initializers, so they must not rely on
		// subclass fields assigned outside them.
		initView();
		initListeners();
		init();
	}

	public abstract void initView();

	public abstract void initListeners();

	public abstract void init();

	protected abstract void applyParams(Object... params);

	public View findView(int id) {
		return contentView.findViewById(id);
	}
}

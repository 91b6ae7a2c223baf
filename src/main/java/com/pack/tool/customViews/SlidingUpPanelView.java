/*
 * Lays out two children: the content as child 0 and a slideable panel as child 1, both starting at
 * the top padding. The panel moves down by slideOffset times slideRange, and slideRange is child
 * 0's measured height. ViewDragHelper, driven by a SlidingPanelDragCallback built with this view,
 * handles touch interception, dragging and settling. Helper methods convert a panel top back to
 * slideOffset and hide the content while the panel fully covers it.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * 可拖动的面板：第一个子控件是面板下面的内容，第二个子控件是面板。收起时面板盖住内容，
 * 向下拖动展开，最多下移第一个子控件的高度，露出其全部内容。
 */
public class SlidingUpPanelView extends ViewGroup {
	boolean dragDisabled;
	ViewDragHelper dragHelper;
	float slideOffset;// 0：收起，1：完全展开
	View slideableView;
	boolean settledAtEdge = true;
	float anchorPoint;// 0为不停在中间位置
	int slideRange;

	public SlidingUpPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new SlidingPanelDragCallback(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Children get the full height minus only the top padding.
		int panelHeight = height - getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Child index 1 is always the panel; the flag is rewritten on every measure pass.
			lp.slideable = i == 1;
			// The panel and MATCH_PARENT children get exactly panelHeight; other children may be
			// shorter, but no taller.
			int heightSpec = lp.slideable || lp.height == LayoutParams.MATCH_PARENT
					? MeasureSpec.makeMeasureSpec(panelHeight, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(panelHeight, MeasureSpec.AT_MOST);
			// Every child is forced to the full width, whatever width its layout params ask for.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
		slideableView = getChildCount() > 1 ? getChildAt(1) : null;
		// Example: a 300 px first child lets the panel travel from 0 to 300 px below its resting
		// top; with no children the range is 0.
		slideRange = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Example: slideOffset 0.5, slideRange 300 and top padding 20 put the panel's top at
			// 170.
			int childTop = child == slideableView ? top + (int) (slideOffset * slideRange) : top;
			child.layout(0, childTop, child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
		}
		// settledAtEdge starts true, so the first layout already hides or shows the content.
		if (settledAtEdge) {
			updateChildVisibility();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		dragHelper.processTouchEvent(ev);
		// Returning true keeps the rest of the gesture coming to the drag helper.
		return true;
	}

	@Override
	public void computeScroll() {
		// Each frame moves the settling view one step; posting another invalidate brings
		// computeScroll back until settling ends.
		if (dragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	/**
	 * 面板完全盖住下面的内容时隐藏内容
	 */
	void updateChildVisibility() {
		if (getChildCount() > 1) {
			// At offset 0 the panel covers the content, so the content is made INVISIBLE, which
			// keeps its layout space.
			getChildAt(0).setVisibility(slideOffset == 0 ? INVISIBLE : VISIBLE);
		}
	}

	void prepareForDrag() {
		if (getChildCount() > 1) {
			getChildAt(0).setVisibility(VISIBLE);
		}
	}

	void onPanelDragged(int top) {
		// Reverses the layout formula: top 170, padding 20 and range 300 give 0.5. A zero range
		// returns 0 instead of dividing by zero.
		slideOffset = slideRange == 0 ? 0 : (float) (top - getPaddingTop()) / slideRange;
	}

	boolean isFullyExpanded() {
		// Exact float equality, so only a panel that settled at the full range counts as expanded.
		return slideOffset == 1;
	}

	void dispatchOnPanelCollapsed(View panel) {
		// All three dispatch methods send the same window-state accessibility event for the panel.
		panel.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	void dispatchOnPanelExpanded(View panel) {
		panel.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	void dispatchOnPanelAnchored(View panel) {
		panel.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Rejecting other types makes the framework convert them with generateLayoutParams, which
		// onMeasure needs because it casts to this LayoutParams.
		return p instanceof LayoutParams;
	}

	/**
	 * slideable：是否为可拖动的面板
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * Set by onMeasure from the child's index rather than from XML.
		 */
		boolean slideable;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}

/*
 * Connects ViewDragHelper to SlidingUpPanelView. A child can be captured only if it is marked
 * slideable and dragging is not disabled. Its top is clamped between paddingTop and paddingTop +
 * slideRange, a settle target is chosen on release, and once the helper goes idle collapse,
 * expansion or anchoring is reported.
 */
package com.pack.tool.customViews;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class SlidingPanelDragCallback extends ViewDragHelper.Callback {
	final SlidingUpPanelView panel;

	SlidingPanelDragCallback(SlidingUpPanelView panel) {
		this.panel = panel;
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		return panel.dragDisabled ? false : ((SlidingUpPanelView.LayoutParams) child
				.getLayoutParams()).slideable;
	}

	@Override
	public void onViewDragStateChanged(int state) {
		// The helper's own state is read rather than the argument; 0 is ViewDragHelper's idle
		// state.
		if (panel.dragHelper.getViewDragState() == 0) {
			if (panel.slideOffset == 0) {
				panel.updateChildVisibility();
				panel.dispatchOnPanelCollapsed(panel.slideableView);
				// settledAtEdge is true only when the panel rests fully collapsed or fully
				// expanded.
				panel.settledAtEdge = true;
			} else if (panel.isFullyExpanded()) {
				panel.updateChildVisibility();
				panel.dispatchOnPanelExpanded(panel.slideableView);
				panel.settledAtEdge = true;
			} else {
				panel.dispatchOnPanelAnchored(panel.slideableView);
				panel.settledAtEdge = false;
			}
		}
	}

	@Override
	public void onViewCaptured(View capturedChild, int activePointerId) {
		panel.prepareForDrag();
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		panel.onPanelDragged(top);
		panel.invalidate();
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		// The target starts at the top padding, which matches an offset of 0.
		int target = panel.getPaddingTop();

		if (panel.anchorPoint != 0) {

			// With an anchor point the panel settles at the top, the anchor
			// or the full slide range.
			float collapsedPx = (int) (panel.slideRange * panel.anchorPoint);
			float uncollapsedSlideableArea = panel.slideRange;
			float collapseOffset = collapsedPx / uncollapsedSlideableArea;

			// Any positive yvel always goes to the full range, and a negative yvel leaves the
			// target at the top padding.
			if (yvel > 0 || (yvel == 0 && panel.slideOffset >= (1f + collapseOffset) / 2)) {
				target += panel.slideRange;
			} else if (yvel == 0
					&& panel.slideOffset < (1f + collapseOffset) / 2
					&& panel.slideOffset >= collapseOffset / 2) {
				target += collapsedPx;
			}
		} else {
			// With no anchor, a still release past the halfway point goes to the full range.
			if (yvel > 0 || (yvel == 0 && panel.slideOffset > .5f)) {
				target += panel.slideRange;
			}
		}

		panel.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), target);
		panel.invalidate();
	}

	@Override
	public int getViewVerticalDragRange(View child) {
		return panel.slideRange;
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		final int collapsedTop = panel.getPaddingTop();
		final int expandedTop = collapsedTop + panel.slideRange;

		// With paddingTop 10 and slideRange 600, a top of 700 becomes 610 and a top of -5 becomes
		// 10.
		return Math.min(Math.max(top, collapsedTop), expandedTop);
	}
}

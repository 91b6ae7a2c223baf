/*
 * Web view that hands vertical drags to its parent at the page's top or bottom edge. The
 * intercepting flag is both what onInterceptTouchEvent returns and what is passed to the parent's
 * requestDisallowInterceptTouchEvent; a press sets it, a move at an edge clears it unless the drag
 * points back into the page, and a release clears it.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView{
	private boolean intercepting = true; 
	PointF currentPoint = new PointF();
	PointF startPoint = new PointF();
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return intercepting;
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			intercepting = true; 
			//先记录下刚按到屏幕上时候的点
			startPoint.x = event.getX();
			startPoint.y = event.getY();
			//不让父控件拦截
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			//记录移动过程中各个点的坐标
			float curY = event.getY((event.getPointerCount() - 1));
			//如果webView处于到底部的状态，并且继续向上滑动，手势交给父控件
			if (isAtBottom()) {
				intercepting = false;
			}
			// A downward drag (current y below the start) while at the bottom can still scroll the
			// page up, so the view keeps the gesture.
			if (isAtBottom() && startPoint.y - curY < 0) {
				intercepting = true; 
			}
			
			// These top checks run after the bottom ones, so when the page is at both ends at once
			// the top result wins.
			if (isAtTop()) {
                intercepting = false;
			} 
			if (isAtTop() && startPoint.y - curY > 0) {
				intercepting = true; 
			}
			getParent().requestDisallowInterceptTouchEvent(intercepting); 
			break; 
		case MotionEvent.ACTION_UP: 
			intercepting = false; 
			break; 
		} 
		return super.onTouchEvent(event); 
	}

	/**
	 * 判断是否处于底部 
	 * getContentHeight()代表网页的总高度，不是手机屏幕的高度
	 * getScale()手机网页缩放倍数
	 * @return
	 */
	private boolean isAtBottom() {
		// Content height is in unscaled units, so it is multiplied by the zoom scale; a gap under
		// one pixel counts as the bottom.
		return getContentHeight() * getScale() - (getHeight() + getScrollY()) < 1;
	} 

	/**
	 * 判断是否处于顶部 
	 * getScrollY()手机屏幕上网页滑动距离
	 * @return
	 */
	private boolean isAtTop() {
		return getScrollY() == 0;
	}


}

/*
 * Shows an auto-rotating banner: start builds one full-size ImageView per page, loading each URL
 * through ImageLoader or, when the URL list is null or empty, the matching default resource, and
 * adds one dot per page to dotLayout. It then selects a position whose remainder by the page count
 * is 0, so the first page shows, and starts a Timer. Selection and click callbacks reduce the
 * adapter position modulo the page count, so dots, title and listener all see the page index. The
 * timer is stopped on detach and restarted on attach when there is more than one page.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 自动轮播的广告图：循环翻页，下方圆点和标题跟随当前页
 */
@SuppressWarnings("deprecation")
public class MyPagerGalleryView extends Gallery implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
	List<View> views = new ArrayList<View>();
	Handler autoScrollHandler = new GalleryScrollHandler(this);
	private Timer timer;
	private int switchTime;
	private LinearLayout dotLayout;
	private int focusedId;
	private int normalId;
	private TextView titleView;
	private ArrayList<String> titles;
	private IndexChangeListener itemClickListener;

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(this);
		setOnItemClickListener(this);
	}

	/**
	 * 开始轮播
	 *
	 * @param titles      各页标题
	 * @param defaultImages 默认图片（或颜色）资源
	 * @param switchTime  翻页间隔（毫秒）
	 * @param dotLayout   圆点容器
	 * @param focusedId   当前页圆点
	 * @param normalId    其它页圆点
	 * @param titleView   标题
	 * @param imageUrls   网络图片地址，为空时显示默认图片
	 */
	public void start(Context context, ArrayList<String> titles, int[] defaultImages, int switchTime,
			LinearLayout dotLayout, int focusedId, int normalId, TextView titleView, ArrayList<String> imageUrls) {
		// Cancels any earlier timer first, so calling start again never leaves two timers paging
		// the same gallery.
		stopTimer();
		this.dotLayout = dotLayout;
		this.focusedId = focusedId;
		this.normalId = normalId;
		this.titleView = titleView;
		this.titles = titles;
		this.switchTime = switchTime;
		views.clear();
		// A non-empty URL list decides the page count; for example, 3 URLs with 5 default images
		// give 3 pages.
		int count = imageUrls != null && imageUrls.size() > 0 ? imageUrls.size() : defaultImages.length;
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			if (imageUrls != null && imageUrls.size() > 0) {
				ImageLoader.getInstance().displayImage(imageUrls.get(i), imageView);
			} else {
				imageView.setImageResource(defaultImages[i]);
			}
			views.add(imageView);
		}
		// Old dots are dropped and every new dot starts unfocused; onItemSelected lights the
		// current one.
		dotLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			dot.setPadding(4, 0, 4, 0);
			dot.setImageResource(normalId);
			dotLayout.addView(dot);
		}
		setAdapter(new GalleryAdapter(this));
		// 从中间开始，左右都能翻
		if (count > 1) {
			// Starts far from position 0 on a multiple of count: with 5 pages, 1073741823 % 5 is
			// 3, so the position is 1073741820, which maps to page 0.
			setSelection(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % count);
			// A single page gets no timer and stays still.
			startTimer();
		}
	}

	private void startTimer() {
		timer = new Timer();
		// First run comes after one switchTime delay, then repeats every switchTime milliseconds
		// on the Timer's own thread.
		timer.schedule(new PagerAutoScrollTask(this), switchTime, switchTime);
	}

	public void setMyOnItemClickListener(IndexChangeListener listener) {
		itemClickListener = listener;
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Example: position 1073741822 with 5 pages gives index 2.
		int index = position % views.size();
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			((ImageView) dotLayout.getChildAt(i)).setImageResource(i == index ? focusedId : normalId);
		}
		// When there are fewer titles than pages, the title view keeps its previous text for the
		// pages without one.
		if (titleView != null && titles != null && index < titles.size()) {
			titleView.setText(titles.get(index));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (itemClickListener != null) {
			// Passes the page index, not the raw adapter position.
			itemClickListener.onIndexChanged(position % views.size());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 移出屏幕后再回来时继续轮播
		if (timer == null && views.size() > 1) {
			startTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopTimer();
	}
}

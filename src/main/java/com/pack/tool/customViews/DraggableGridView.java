package com.pack.tool.customViews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pack.tool.PairCallback;
import com.pack.tool.PairListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of square children with vertical scrolling through scrollOffset. A long press starts a
 * drag. The drag swaps with the cell it is dropped on, unless it first hovers over a new slot, in
 * which case the items in between shift. childOrder must stay the same length as the child list.
 */
@SuppressLint("WrongCall")
public class DraggableGridView extends ViewGroup implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener {
	public static float itemScale = 0.9f;
	public static int animDuration = 150;

	private AdapterView.OnItemClickListener itemClickListener;
	protected int scrollOffset = 0;
	protected float scrollVelocity = 0;

	// Other variables
	protected OnClickListener clickListener;
	protected PairListener rearrangeListener;
	protected PairCallback exchangeListener;
	protected int columns; // The number of columns
	protected int spacing; // Spacing between each item
	protected int cellSize; // Size of each item based on the number of columns
	protected Handler handler = new Handler(); // We'll use this to schedule our
												// scroll task
	protected int dragIndex = -1; // Position in the grid of the item we'll be
									// dragging
	protected int downX = -1; // The position where the user first touched the
								// grid
	protected int downY = -1;
	protected int targetIndex = -1; // The position where we'll drop the item if
									// the drag ends
	protected int pressedIndex = -1; // The last item from which a button press
										// event was sent
	protected boolean clickEnabled = true; // True if click events are allowed
	protected boolean touching = false; // True if the user's finger is on the
										// screen
	protected boolean dragging = false; // True while the long-pressed item
										// would be swapped rather than shifted
	protected ArrayList<Integer> childOrder = new ArrayList<Integer>(); // A
																		// list
																		// of
																		// integers
																		// corresponding
																		// to
																		// each
																		// child
																		// item
																		// in
																		// the
																		// grid.
																		// This
																		// is
																		// necessary
																		// because
																		// the
																		// order
																		// of
																		// the
																		// GridItems
																		// changes
																		// during
																		// dragging.
																		// For
																		// example,
																		// consider
																		// that
																		// 5
																		// items
																		// are
																		// in
																		// the
																		// grid,
																		// and
																		// normally
																		// their
																		// child
																		// order
																		// would
																		// be
																		// [0,
																		// 1, 2,
																		// 3, 4].
																		// If
																		// the
																		// user
																		// dragged
																		// item
																		// 2 to
																		// the
																		// position
																		// at
																		// index
																		// 4,
																		// the
																		// child
																		// order
																		// would
																		// become
																		// [0,
																		// 1, 3,
																		// 4,
																		// 2].
																		// In
																		// reality,
																		// however,
																		// items
																		// 2, 3,
																		// and
																		// 4
																		// have
																		// all
																		// shifted
																		// in
																		// position.
																		// So,
																		// we
																		// have
																		// to
																		// keep
																		// track
																		// of
																		// their
																		// REAL
																		// position
																		// by
																		// setting
																		// their
																		// index
																		// values.
																		// Their
																		// index
																		// values
																		// would
																		// be
																		// [0,
																		// 1, 3,
																		// 4,
																		// 2],
																		// and
																		// their
																		// getChildAt()
																		// values
																		// would
																		// be
																		// [0,
																		// 1, 2,
																		// 3, 4].
																		// That
																		// way,
																		// we
																		// can
																		// get
																		// the
																		// correct
																		// item
																		// position
																		// if
																		// we
																		// ask
																		// for
																		// getChildAt(2),
																		// which
																		// would
																		// return
																		// the
																		// chile
																		// previously
																		// located
																		// at
																		// position
																		// 4.
	protected int densityDpi;

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
		// Java runs field initializers before the constructor body, so postRunnable is already set
		// here even though it is declared below.
		handler.removeCallbacks(postRunnable);
		handler.postAtTime(postRunnable, SystemClock.uptimeMillis() + 500);
		// Without this, getChildDrawingOrder is never consulted and the dragged child could be
		// drawn under its neighbours.
		setChildrenDrawingOrderEnabled(true);
		// The context must be an Activity; any other Context makes this cast throw.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		densityDpi = dm.densityDpi;
	}

	protected Runnable postRunnable = new GridScrollTask(this);

	protected void initListeners() {
		setOnTouchListener(this);
		// Goes to super because this class's setOnClickListener only stores the listener. That
		// keeps this view as the real click handler, so it can filter clicks.
		super.setOnClickListener(this);
		setOnLongClickListener(this);
	}

	@Override
	// We override setOnClickListener so that we can make sure only buttons we
	// want send click events
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		// -1 means "shown at its own index". Children must come in through this overload and leave
		// through removeViewAt, or childOrder falls out of step.
		childOrder.add(-1);
	}

	@Override
	public void removeViewAt(int index) {
		super.removeViewAt(index);
		childOrder.remove(index);
	}

	@Override
	protected void onLayout(boolean hasChanged, int l, int t, int r, int b) {
		// 160 dpi is one pixel per dp, so this is pixels per dp, e.g. 480 dpi gives 3.
		float displayDensity = densityDpi / 160.0f; // Density of the display in
													// DP

		// Next, get the width of the layout in DP (instead of pixels)
		float displayWidth = (r - l) / displayDensity;

		// Start with the default two collumns
		columns = 2;

		// Add a column while width remains: the first takes 280 DP, then
		// 240 DP, each further one 40 DP more than the one before
		int dpNeeded = 240;
		// Worked numbers: at 600 dp, 600-280=320 gives 3 columns, 320-240=80 gives 4 columns, and
		// 80-280 stops the loop. At 360 dp the result is 3 columns; at 280 dp or less it stays 2.
		float dpLeft = displayWidth - (dpNeeded + 40);

		while (dpLeft > 0) {
			columns++;
			dpLeft -= dpNeeded;
			dpNeeded += 40;
		}

		// Calculate the cell size based on how many columns we're using
		cellSize = (r - l) / columns;

		// Scale the cellSize down by itemScale, so that the child views will
		// not overlap each other
		cellSize = Math.round(cellSize * itemScale);

		// Calculate how much spacing we'll have between each view
		spacing = (r - l - cellSize * columns) / (columns + 1);

		// Update the positions for all the views in our scroller
		for (int i = 0; i < getChildCount(); i++) {
			// If we're not dragging the view, change position to match its new
			// position in the grid
			if (i != dragIndex) {
				Point p = indexToPoint(i);
				// The dragged child is skipped so it stays under the finger instead of snapping
				// back to its cell.
				getChildAt(i).layout(p.x, p.y, p.x + cellSize, p.y + cellSize);
			}
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// If this is the last child, make the dragged child last in the list
		if (dragIndex != -1) {
			// The dragged child is drawn last so it sits on top. The others move up one slot to
			// fill the gap. With 5 children and dragIndex 1, the order is 0,2,3,4,1.
			if (i == childCount - 1)
				return dragIndex;

			// If we're at or past the item we're currently dragging, shift the
			// drawing order
			if (i >= dragIndex)
				i++;
		}

		// True drawing order
		return i;
	}

	/**
	 * pointToIndex returns the position in the grid, counting from left to
	 * right and top to bottom, where x, y is contained. If no item exists at
	 * the specified location, -1 is returned.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public int pointToIndex(int x, int y) {
		int col = coordToCell(x);
		// Only y is offset by scrolling; the grid never scrolls horizontally.
		int row = coordToCell(scrollOffset + y);

		if (col != -1 && row != -1) {
			int position = col + row * columns;
			// An empty cell past the last child in the final row counts as a miss.
			if (position < getChildCount())
				return position;
			else
				return -1;
		} else {
			return -1;
		}
	}

	/**
	 * Converts a single x or y coordinate to the number of the column/row. Note
	 * that column or row numbers start from 0.
	 * 
	 * For example, coordToCell(0) would return 0. calling
	 * coordToCell(cellSize + spacing) will return 1.
	 * 
	 * @param coord
	 * @return
	 */
	protected int coordToCell(int coord) {
		// Example with spacing 27 and cellSize 324: coord 100 gives 0, and coord 360 falls in the
		// gutter and gives -1. A coordinate exactly on the leading edge also gives -1.
		int leftEdge = spacing; // The pixel distance from the edge of the
								// gridView to the first column
		int eventInColumn = coord - leftEdge; // The pixel position of the event
												// as it relates to the first
												// column
		int column = 0;

		while (eventInColumn > 0) {
			if (eventInColumn < cellSize) {
				return column;
			} else {
				// Subtract one space and a column length
				eventInColumn -= cellSize;
				eventInColumn -= spacing;
				column++;
			}
		}

		return -1;
	}

	/**
	 * Get the position in the grid which is directly below the specified x, y
	 * position coordinates. If the x, y position contains a child view, or no
	 * position in the grid, -1 is returned.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	protected int getInsertIndex(int x, int y) {
		// Check whether we aren't on top of a column
		int rowLimit = coordToCell(scrollOffset + y);

		// The points a quarter cell left and right of the finger land on different indices only
		// near a boundary between cells. Example: dragIndex 1 with rightSide 3 returns 2, because
		// the dragged item leaves its old slot.
		if (rowLimit != -1) {
			// Otherwise, check which side of the subview we're on.
			// First, get an idea of where the right side of the item we might
			// be over is located.
			// From the right edge of the item (i.e. the right edge of the left
			// column), estimate 1/4 of the size of a column (we add a little
			// bit of fuzzyness so that
			// the user will be able to grab a little bit outside a column and
			// still move the item to the appropriate location).
			int leftSide = pointToIndex(x - cellSize / 4, y);

			// Now get the right side
			int rightSide = pointToIndex(x + cellSize / 4, y);

			// If the user is dragging to an empty slot, the positions will be
			// different
			if ((leftSide != -1 || rightSide != -1) && (leftSide != rightSide)) {
				// Users can either insert an item before or after a specified
				// insertion point. If there's a rightSide, insert before
				// the right side.
				// If not, insert after the left side.
				int insertIndex = rightSide > -1 ? rightSide : leftSide + 1;

				// Inserting after the dragged item shifts the index down by one
				if (dragIndex < insertIndex)
					return insertIndex - 1;
				else
					return insertIndex;
			}
		}

		return -1;
	}

	/**
	 * indexToPoint returns a Point object with given x, y position where index
	 * would be located
	 * 
	 * @param i
	 * @return
	 */
	protected Point indexToPoint(int i) {
		// Example with columns 3, cellSize 324, spacing 27: index 4 is at col 1, row 1, so x=378
		// and y=378-scrollOffset.
		int col = (i % columns);
		int row = (i / columns);

		return new Point(spacing + (col * (cellSize + spacing)), spacing
				+ (row * (cellSize + spacing)) - scrollOffset);
	}

	// Catch clicks and pass them to any registered click listener
	@Override
	public void onClick(View v) {
		// This flag is cleared once a move scrolls more than 2 px, so a scroll gesture does not
		// end in a click.
		if (clickEnabled) {
			if (clickListener != null) {
				clickListener.onClick(v);
			}
			if (itemClickListener != null && getLastIndex() != -1) {
				// The parent argument is always null and the id is the row (index / columns), so
				// listeners must not rely on either.
				itemClickListener.onItemClick(null, getChildAt(getLastIndex()),
						getLastIndex(), getLastIndex()/this.columns);
			}

		}
	}

	// Check any long clicks to see if they were located on a subview and, if
	// so, start dragging that subview
	@Override
	public boolean onLongClick(View v) {
		if (clickEnabled) {
			// getLastIndex uses the most recent down or move point.
			int hitIndex = getLastIndex();

			if (hitIndex != -1) {
				// Start dragging
				pressedIndex = hitIndex;
				// true means exchange mode; it stays set until the finger hovers over a new insert
				// slot.
				dragging = true;
				dragIndex = hitIndex;
				startDragAnimation(); // Scale up the child to provide feedback
										// to the user
				return true;
			}
		}
		return false;
	}

	// Track user interaction
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// The mask strips the pointer-index bits so multi-touch actions still match.
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		// When a finger touches the screen
		case MotionEvent.ACTION_DOWN:
			// Allow click events to be sent to onClick()
			clickEnabled = true;

			// Register that we have a finger on the screen and record the
			// position of the touch
			touching = true;
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			break;

		// When the finger is removed from the screen
		case MotionEvent.ACTION_UP:
			// If we were dragging, shift items around so that the dragged item
			// returns to its rightful place;
			// otherwise, just shift the dragged item back to its place.
			if (dragging) {
				// Find the position where the user is dropping the item.
				// If none is found, this will be -1.
				targetIndex = pointToIndex((int) ev.getX(), (int) ev.getY());

				// Don't do anything if we don't actually have a hovered item
				if (pressedIndex != -1) {

					// The view is fetched before the commit rebuilds the child list, so the same
					// object gets its animation and alpha reset afterward.
					View dragged = (View) getChildAt(pressedIndex);

					if (targetIndex != -1) {
						// We have a target to drop the item onto; shift the
						// items around
						commitExchange();
					} else {
						// No place to drop the item; set it at its original
						// position.
						Point p = indexToPoint(dragIndex);
						// A drop outside every cell returns the item to the slot it came from.
						dragged.layout(p.x, p.y, p.x + cellSize, p.y + cellSize);
					}

					// Remove the custom drawing order
					dragged.clearAnimation();

					// Reset the image transparency, if necessary
					if (dragged instanceof ImageView)
						((ImageView) dragged).setAlpha(255);

					// Reset the dragged item index
					targetIndex = -1;
					dragIndex = -1;
					pressedIndex = -1;
				}
			} else {
				// Don't do anything if we don't actually have a hovered item
				if (dragIndex != -1) {
					View dragged = (View) getChildAt(dragIndex);

					// In shift mode, targetIndex was already set during moves by getInsertIndex.
					if (targetIndex != -1) {
						// We have a target to drop the item onto; shift the
						// items around
						commitRearrange();
					} else {
						// No place to drop the item; set it at its original
						// position.
						Point p = indexToPoint(dragIndex);
						dragged.layout(p.x, p.y, p.x + cellSize, p.y + cellSize);
					}

					// Remove the custom drawing order
					dragged.clearAnimation();

					// Reset the image transparency, if necessary
					if (dragged instanceof ImageView)
						((ImageView) dragged).setAlpha(255);

					// Reset the dragged item index
					targetIndex = -1;
					dragIndex = -1;
				}
			}

			// Disable any dragging
			dragging = false;

			// Unflag the screen
			touching = false;

			break;

		// When the gesture is taken away, put every item back in its slot
		case MotionEvent.ACTION_CANCEL:
			if (dragIndex != -1) {
				View dragged = (View) getChildAt(dragIndex);
				for (int i = 0; i < getChildCount(); i++) {
					getChildAt(i).clearAnimation();
					childOrder.set(i, -1);
				}
				if (dragged instanceof ImageView)
					((ImageView) dragged).setAlpha(255);
			}
			targetIndex = -1;
			dragIndex = -1;
			pressedIndex = -1;
			dragging = false;
			touching = false;
			onLayout(true, getLeft(), getTop(), getRight(), getBottom());
			break;

		// When a finger moves across the screen
		case MotionEvent.ACTION_MOVE:
			// Compute the offset since the last call, which we will apply to
			// the scroll position if we haven't started dragging the item
			int offset = downY - (int) ev.getY();

			// If we've started dragging, move the dragged item to its new place
			if (dragIndex != -1) {
				// Move the dragged item to the current mouse position
				int curX = (int) ev.getX();
				// The dragged child is laid out at 1.5 cells centred on the finger, e.g. cellSize
				// 324 gives a 486 px square whose corner is 243 px up and left.
				int curY = (int) ev.getY();
				int newX = curX - (cellSize * 3 / 4);
				int newY = curY - (cellSize * 3 / 4);
				getChildAt(dragIndex).layout(newX, newY,
						newX + (cellSize * 3 / 2), newY + (cellSize * 3 / 2));

				// See if we're hovering over an item that we should move to
				int hoverIndex = getInsertIndex(curX, curY);

				// The first hover over a different slot leaves exchange mode for the rest of the
				// gesture.
				if (targetIndex != hoverIndex
						&& (hoverIndex != -1 && hoverIndex != targetIndex)) {
					// Hovering over a new slot switches from exchanging to
					// shifting the items
					dragging = false;

					// Shift the children around
					shiftChildren(hoverIndex);

					// Update the hover index so we know at which position to
					// move the item we're dragging
					targetIndex = hoverIndex;
				}
			} else {
				// Update the scroll position
				scrollOffset += offset;
				clampScroll();

				// If the user is scrolling, don't allow click events
				if (Math.abs(offset) > 2)
					clickEnabled = false;

				// Re-layout all the child views
				onLayout(true, getLeft(), getTop(), getRight(), getBottom());
			}

			// downY is refreshed on every move, so offset is the per-event delta, positive when
			// the finger moves up.
			downX = (int) ev.getX();
			downY = (int) ev.getY();

			// Record the velocity for our fling animation
			scrollVelocity = offset;
		}

		// If we're touching a draggable item, consume the event;otherwise,
		// allow scrollable region to fill it;
		if (dragIndex != -1 && pressedIndex != -1) {
			// Events are consumed only while a pressed item is being dragged; otherwise scrolling
			// handles them.
			return true;
		} else {
			return false;
		}
	}

	// Scale up the dragged child and let the user know we've grabbed it
	protected void startDragAnimation() {
		View dragged = (View) getChildAt(dragIndex);
		int x = indexToPoint(dragIndex).x + (cellSize / 2);
		int y = indexToPoint(dragIndex).y + (cellSize / 2);
		int newX = x - (cellSize * 3 / 4);
		int newY = y - (cellSize * 3 / 4);
		dragged.layout(newX, newY, newX + (cellSize * 3 / 2), newY
				+ (cellSize * 3 / 2));

		// Dragging animation is a scale up
		AnimationSet s = new AnimationSet(true);
		// The view was enlarged to 1.5 cells, so starting at 0.667 scale makes it appear at its
		// normal size. The pivot at 3/4 cell is its centre.
		ScaleAnimation a1 = new ScaleAnimation(0.667f, 1, 0.667f, 1,
				cellSize * 3 / 4, cellSize * 3 / 4);
		a1.setDuration(animDuration);

		// We also want to fade the dragged item to 50% of its opacity
		AlphaAnimation a2 = new AlphaAnimation(1, 0.5f);
		a2.setDuration(animDuration);

		s.addAnimation(a1);
		s.addAnimation(a2);
		s.setFillEnabled(true);
		// Fill-after holds the enlarged, half-faded state until the touch-up clears the animation.
		s.setFillAfter(true);

		dragged.clearAnimation();
		dragged.startAnimation(s);
	}

	// Animation to move items out of the way of the one we're dragging.
	protected void shiftChildren(int hoverIndex) {
		// Loop through each child and shift their positions
		for (int i = 0; i < getChildCount(); i++) {
			View child = (View) getChildAt(i);

			// Don't move the child we're dragging
			if (i != dragIndex) {
				// Determine the current animation index for this child
				int curIndex = i;
				int newIndex = i;

				// Check what animation we should perform, if any
				// If the hovered item is to the right of the dragged item,
				// shift left
				if (dragIndex < hoverIndex && i >= dragIndex + 1
						&& i <= hoverIndex) {
					newIndex = i - 1;
				} else if (hoverIndex < dragIndex && i >= hoverIndex
						&& i < dragIndex) {
					newIndex = i + 1;
				}
				// The child may already be shown in another slot from an earlier hover, so the
				// animation starts from there.
				curIndex = (childOrder.get(i) != -1) ? childOrder.get(i) : i;

				// If the index is different from the current one, shift
				if (curIndex != newIndex) {
					Point curPoint = indexToPoint(curIndex);
					Point newPoint = indexToPoint(newIndex);
					// TranslateAnimation values are relative to the child's laid-out position, so
					// slot positions are turned into offsets from getLeft/getTop.
					curPoint = new Point(curPoint.x - child.getLeft(),
							curPoint.y - child.getTop());
					newPoint = new Point(newPoint.x - child.getLeft(),
							newPoint.y - child.getTop());

					TranslateAnimation a = new TranslateAnimation(
							Animation.ABSOLUTE, curPoint.x, Animation.ABSOLUTE,
							newPoint.x, Animation.ABSOLUTE, curPoint.y,
							Animation.ABSOLUTE, newPoint.y);

					// Set up the animation
					a.setDuration(animDuration);
					// No flicker on finish
					a.setFillEnabled(true);
					// Children are moved only by the animation, not re-laid out, until a commit
					// rebuilds them.
					a.setFillAfter(true);
					// Remove any existing animations on the child
					child.clearAnimation();
					// Start the animation
					child.startAnimation(a);
					// Update the child's current index
					childOrder.set(i, newIndex);
				}
			}
		}
	}

	/**
	 * commit exchange the items on the gridView
	 */

	protected void commitExchange() {
		// Shift everything around and update positions
		if (exchangeListener != null)
			exchangeListener.onPairChanged(pressedIndex, targetIndex);

		// Shift views according to modified list
		ArrayList<View> children = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).clearAnimation();
			children.add(getChildAt(i));
		}

		// Rebuild the grid in the proper order
		removeAllViews();
		// Shift the children to match the order of the list
		if (dragging) {
			// A swap happens only if the gesture stayed in exchange mode. The listener above is
			// told before the views change.
			Collections.swap(children, pressedIndex, targetIndex);
		}

		// Shift children back in to the proper order
		for (int i = 0; i < children.size(); i++) {
			// Each child becomes "shown at its own index" again.
			childOrder.set(i, -1);
			addView(children.get(i));
		}

		// Re-layout the views
		onLayout(true, getLeft(), getTop(), getRight(), getBottom());
	}

	protected void commitRearrange() {
		// Shift everything around and update positions
		if (rearrangeListener != null)
			rearrangeListener.onPairUpdated(dragIndex, targetIndex);

		// Shift views according to modified list
		ArrayList<View> children = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).clearAnimation();
			children.add(getChildAt(i));
		}

		// Rebuild the grid in the proper order
		removeAllViews();
		// Shift the children to match the order of the list
		while (dragIndex != targetIndex) {
			// A target one past the end moves the item to the end.
			if (targetIndex == children.size()) {
				children.add(children.remove(dragIndex));
				dragging = false;
				dragIndex = targetIndex;

			} else if (dragIndex < targetIndex) {
				Collections.swap(children, dragIndex, dragIndex + 1);
				dragging = false;
				dragIndex++;
			} else if (dragIndex > targetIndex) {
				Collections.swap(children, dragIndex, dragIndex - 1);
				dragging = false;
				dragIndex--;
			}
		}

		// Shift children back in to the proper order
		for (int i = 0; i < children.size(); i++) {
			childOrder.set(i, -1);
			addView(children.get(i));
		}

		// Re-layout the views
		onLayout(true, getLeft(), getTop(), getRight(), getBottom());
	}

	/**
	 * Keep the scroll offset within bounds, easing it back when it has been
	 * pulled past either end
	 */

	protected void clampScroll() {
		// Scrolling may overshoot by at most half the height. Within 3 px of the limit it snaps to
		// the limit. Otherwise, once the finger lifts, it eases back a third per call: -90 goes to
		// -60, then -40.
		int stretch = 3;
		int overreach = getHeight() / 2;
		int max = getMaxScroll();
		// Content shorter than the view gives a negative max, so it is raised to 0.
		max = Math.max(max, 0);

		if (scrollOffset < -overreach) {
			scrollOffset = -overreach;
			scrollVelocity = 0;
			return;
		} else if (scrollOffset > max + overreach) {
			scrollOffset = max + overreach;
			scrollVelocity = 0;
			return;
		}

		if (scrollOffset < 0) {
			if (scrollOffset >= -stretch) {
				scrollOffset = 0;
			} else if (!touching) {
				scrollOffset -= (scrollOffset / stretch);
			}
		} else if (scrollOffset > max) {
			if (scrollOffset <= max + stretch) {
				scrollOffset = max;
			} else if (!touching) {
				scrollOffset += ((max - scrollOffset) / stretch);
			}
		}
	}

	// Find the maximum scroll offset
	protected int getMaxScroll() {
		int rows = (int) Math.ceil((double) getChildCount() / (double) columns);
		// Example: 7 children in 3 columns make 3 rows, so the max is 3*324 + 4*27 - height.
		int max = (rows * cellSize) + ((rows + 1) * spacing) - getHeight();
		return max;
	}

	public int getLastIndex() {
		// downX/downY are refreshed on every move, so this is the latest touch point, not only the
		// first one.
		return pointToIndex(downX, downY);
	}

	public void setOnRearrangeListener(PairListener rearrangeListener) {
		this.rearrangeListener = rearrangeListener;
	}

	/**
	 * The exchange listener receives (pressedIndex, targetIndex) before the views are swapped.
	 */
	public void setOnRearrangeExchangeListener(
			PairCallback rearrangeExchangeListener) {
		this.exchangeListener = rearrangeExchangeListener;
	}

	/**
	 * 参考AdapterView.OnItemClickListener, 写的很相似
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
}

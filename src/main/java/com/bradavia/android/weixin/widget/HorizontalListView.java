/*
 * Lays out adapter views in a horizontal strip that scrolls by drag and fling. A gesture sets
 * nextX, either directly from a drag or through the Scroller for a fling, and then requests a
 * layout. onLayout clamps nextX to the range 0 to maxX. It recycles children that have left the
 * view, adds new ones at either end and shifts them all by currentX minus nextX. While a fling
 * runs, each layout posts another, so scrolling advances frame by frame. maxX stays unbounded
 * until the last adapter item has been added. The edge glows are drawn over the children in
 * dispatchDraw.
 */
package com.bradavia.android.weixin.widget;

import java.util.LinkedList;
import java.util.Queue;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EdgeEffect;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滑动的列表. Children are laid out left to right from the adapter; nextX is the scroll
 * position the next layout moves to, and leftViewAdapterIndex is the adapter position of child 0.
 * Touches go through HorizontalListTouchListener to the gesture detector.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	/**
	 * Consumed by onLayout, which then rebuilds the children, keeps the scroll position and clears
	 * the flag.
	 */
	boolean dataChanged;
	boolean hasNotifiedRunningLowOnData;
	/**
	 * True when the current touch began by stopping a fling; onDown sets it.
	 */
	boolean blockTouchAction;
	int nextX;
	int leftViewAdapterIndex;
	View.OnClickListener clickListener;
	GestureDetector gestureDetector;

	/**
	 * Scroll position of the last completed layout; dx in onLayout is measured from it.
	 */
	private int currentX;
	/**
	 * Largest allowed scroll position. It stays unbounded until fillList reaches the last adapter
	 * item, so before that, flings and the right glow have no right limit.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left coordinate of child 0 in view pixels, usually zero or negative. It grows when children
	 * leave on the left and shrinks when children are added there.
	 */
	private int displayOffset;
	/**
	 * Adapter position of the last child; -1 means no children, so fillList starts at position 0.
	 */
	private int rightViewAdapterIndex = -1;
	private View touchedChild;
	private ScrollState currentScrollState = ScrollState.SCROLL_STATE_IDLE;
	private final Scroller scroller;
	private final EdgeEffect leftEdge;
	private final EdgeEffect rightEdge;
	/**
	 * Views removed at either end, handed back to the adapter as convertView in first-in,
	 * first-out order.
	 */
	private final Queue<View> recycledViews = new LinkedList<View>();
	private final Rect hitRect = new Rect();
	private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		leftEdge = new EdgeEffect(context);
		rightEdge = new EdgeEffect(context);
		gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
		setOnTouchListener(new HorizontalListTouchListener(this));
		setWillNotDraw(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering from the old adapter first means its changes no longer reach this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Every adapter set here, even the same one again, starts from position 0.
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Drops every child and returns to the start of the list.
	 */
	void reset() {
		removeAllViewsInLayout();
		recycledViews.clear();
		currentX = 0;
		nextX = 0;
		displayOffset = 0;
		leftViewAdapterIndex = 0;
		rightViewAdapterIndex = -1;
		// maxX goes back to unbounded until the last item is laid out again.
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
	}

	void unpressTouchedChild() {
		if (touchedChild != null) {
			touchedChild.setPressed(false);
			touchedChild = null;
			refreshDrawableState();
		}
	}

	/**
	 * While dragging, the parent (e.g. a ViewPager) must not take the touches.
	 */
	void setIsDragging(boolean isDragging) {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(isDragging);
		}
	}

	void setCurrentScrollState(ScrollState scrollState) {
		currentScrollState = scrollState;
	}

	/**
	 * Pulls the edge glow when a drag of dx would pass either end of the list.
	 */
	void updateOverscroll(int dx) {
		// For example, with nextX 0, dx -30 and width 300, the left glow is pulled by 0.1; the
		// right glow is pulled only once maxX is known.
		int target = nextX + dx;
		if (target < 0) {
			leftEdge.onPull((float) -target / getWidth());
			invalidate();
		} else if (maxX != Integer.MAX_VALUE && target > maxX) {
			rightEdge.onPull((float) (target - maxX) / getWidth());
			invalidate();
		}
	}

	/**
	 * Index of the child under (x, y), or -1.
	 */
	int getChildIndex(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			// getHitRect gives the child's bounds in this view's coordinates, which match the
			// event's x and y.
			getChildAt(i).getHitRect(hitRect);
			if (hitRect.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	boolean onDown(MotionEvent event) {
		// A touch that stops a running fling must not also count as a tap.
		blockTouchAction = !scroller.isFinished();
		scroller.forceFinished(true);
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		unpressTouchedChild();
		if (!blockTouchAction) {
			int index = getChildIndex((int) event.getX(), (int) event.getY());
			if (index >= 0) {
				touchedChild = getChildAt(index);
				touchedChild.setPressed(true);
				refreshDrawableState();
			}
		}
		return true;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The velocity is negated because a rightward fling (positive velocity) moves toward the
		// start of the list, that is, a smaller nextX. The Scroller bounds the fling to 0..maxX,
		// and requestLayout starts the onLayout chain that reads it.
		scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return true;
	}

	/**
	 * Lets a parent pager see that the strip can still scroll before it takes the drag.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		// Uses currentX, the laid-out position, so a pending nextX is not counted. Before the end
		// is known, maxX is unbounded, so this reports true for the right.
		return direction < 0 ? currentX > 0 : currentX < maxX;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only up and cancel are handled here; the touches themselves reach the gesture detector
		// through the OnTouchListener, which sees them before this method.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// A fling still running keeps its state; otherwise the strip goes idle.
			if (scroller.isFinished()) {
				setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
			}
			setIsDragging(false);
			unpressTouchedChild();
			leftEdge.onRelease();
			rightEdge.onRelease();
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// After the reset, currentX is 0 and nextX is the old position, so dx is -oldX.
			// fillList adds items from position 0 until they reach oldX plus the width, and
			// positionItems then shifts them into view.
			int oldX = currentX;
			reset();
			nextX = oldX;
			dataChanged = false;
		}
		// computeScrollOffset advances the fling to the current time and returns false once the
		// fling has finished.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Clamping also stops the scroller, which ends the post loop below and leaves the fling
		// state.
		if (nextX < 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX > maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// dx is positive when moving toward the start; for example, currentX 200 and nextX 150
		// give dx 50, moving the children 50 px right. Removal and filling test child edges plus
		// dx before positionItems moves them, so this order must hold, and currentX may advance
		// only after all three steps.
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		if (!scroller.isFinished()) {
			// Each layout with a running scroller posts the next one, which drives the fling
			// without a separate animation loop.
			post(new HorizontalListLayoutRunnable(this));
		} else if (currentScrollState == ScrollState.SCROLL_STATE_FLING) {
			setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The glows are drawn after the children so they appear on top.
		super.dispatchDraw(canvas);
		boolean more = false;
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (!leftEdge.isFinished()) {
			int save = canvas.save();
			// EdgeEffect draws along the top edge; rotating by 270 and shifting by the content
			// height places it along the left side, facing inward.
			canvas.rotate(270);
			canvas.translate(-height - getPaddingTop(), 0);
			leftEdge.setSize(height, getWidth());
			// draw returns true while the glow is still animating, and more then schedules another
			// frame.
			more |= leftEdge.draw(canvas);
			canvas.restoreToCount(save);
		}
		if (!rightEdge.isFinished()) {
			int save = canvas.save();
			// Rotating by 90 and shifting by the width puts the glow along the right side, facing
			// inward.
			canvas.rotate(90);
			canvas.translate(getPaddingTop(), -getWidth());
			rightEdge.setSize(height, getWidth());
			more |= rightEdge.draw(canvas);
			canvas.restoreToCount(save);
		}
		if (more) {
			postInvalidateOnAnimation();
		}
	}

	private void addAndMeasureChild(View child, int viewIndex) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// A child without params gets wrap-content width and full height.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewIndex, params, true);
		// A fixed width is measured exactly; wrap or match is measured unspecified, so the child
		// takes its natural width.
		int widthSpec = params.width >= 0
				? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// The height is always the view's height minus the vertical padding, so a view of height 0
		// gives children of height 0.
		int heightSpec = MeasureSpec.makeMeasureSpec(
				getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		child.measure(widthSpec, heightSpec);
	}

	private void fillList(int dx) {
		View last = getChildAt(getChildCount() - 1);
		// With no children, the right edge starts at displayOffset.
		int rightEdgeX = last != null ? last.getRight() : displayOffset;
		// Adds items on the right while the shifted edge is still inside the width; for example,
		// with width 300, edge 250 and dx 0, one more item is added.
		while (rightEdgeX + dx < getWidth() && rightViewAdapterIndex + 1 < adapter.getCount()) {
			rightViewAdapterIndex++;
			View child = adapter.getView(rightViewAdapterIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdgeX += child.getMeasuredWidth();
			// The end is known only once the last item is added. maxX is then the scroll position
			// at which the last item's right edge meets the view's right edge, never below 0; for
			// example, currentX 0, edge 450 and width 300 give 150.
			if (rightViewAdapterIndex == adapter.getCount() - 1) {
				maxX = Math.max(0, currentX + rightEdgeX - getWidth());
			}
		}
		View first = getChildAt(0);
		int leftEdgeX = first != null ? first.getLeft() : displayOffset;
		while (leftEdgeX + dx > 0 && leftViewAdapterIndex > 0) {
			leftViewAdapterIndex--;
			View child = adapter.getView(leftViewAdapterIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdgeX -= child.getMeasuredWidth();
			// Adding an item on the left moves displayOffset back by its width, so positionItems
			// places it before the old first child.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// A left child is gone once its right edge, after the shift, is at or left of 0. Its width
		// moves into displayOffset so the remaining children keep their place.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycledViews.offer(child);
			removeViewInLayout(child);
			leftViewAdapterIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// A right child is gone once its left edge, after the shift, is at or past the width;
		// displayOffset is unaffected.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycledViews.offer(child);
			removeViewInLayout(child);
			rightViewAdapterIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		// Applies the shift once to the left edge, then places the children end to end from there,
		// at the top padding.
		displayOffset += dx;
		int left = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(left, getPaddingTop(), left + width, getPaddingTop() + child.getMeasuredHeight());
			left += width;
		}
	}
}

/*
 * Turns gestures detected on a HorizontalListView into changes of the list's own state. Drags move
 * nextX and the overscroll, then request a layout. Down and fling events go straight to the list's
 * own handlers. Long presses and confirmed taps map the touched child to an adapter position for
 * the item listeners. Each callback first clears any pressed child so no press highlight stays
 * while the gesture runs.
 */
package com.bradavia.android.weixin.widget;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * HorizontalListView中手势的监听.
 */
class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

	/**
	 * HorizontalListView
	 */
	final HorizontalListView list;

	/**
	 * 构造函数.
	 * 
	 * @param parent
	 *            所属的HorizontalListView
	 */
	HorizontalListGestureListener(HorizontalListView parent) {
		list = parent;
	}

	/**
	 * 滑动时
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		list.setIsDragging(true);
		list.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
		list.unpressTouchedChild();
		// A drag of 12.6 px adds 12 to nextX after the int cast, while updateOverscroll gets the
		// rounded 13.
		list.nextX += (int) distanceX;
		list.updateOverscroll(Math.round(distanceX));
		list.requestLayout();
		return true;
	}

	/**
	 * 触摸时
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		return list.onDown(event);
	}

	/**
	 * 离开时
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return list.onFling(e1, e2, velocityX, velocityY);
	}

	/**
	 * 长按时
	 */
	@Override
	public void onLongPress(MotionEvent event) {
		// Ignored when the press is not over a child or when blockTouchAction is set. A child
		// index becomes an adapter position by adding leftViewAdapterIndex: child 2 with 10 gives
		// item 12. The haptic feedback fires only if the listener handled the press.
		list.unpressTouchedChild();
		int index = list.getChildIndex((int) event.getX(), (int) event.getY());
		if ((index < 0) || (list.blockTouchAction)) {
			return;
		}
		View childView = list.getChildAt(index);
		AdapterView.OnItemLongClickListener longClickListener = list.getOnItemLongClickListener();
		if (longClickListener != null) {
			int itemIndex = index + list.leftViewAdapterIndex;
			boolean handled = longClickListener.onItemLongClick(list, childView, itemIndex, list.adapter.getItemId(itemIndex));
			if (handled)
				list.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		}
	}

	/**
	 * 触摸后
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		list.unpressTouchedChild();
		int index = list.getChildIndex((int) event.getX(), (int) event.getY());
		AdapterView.OnItemClickListener itemClickListener = list.getOnItemClickListener();
		// A tap at child 1 with leftViewAdapterIndex 5 reports position 6 and consumes the tap
		// only if an item listener exists.
		if ((index >= 0) && (!list.blockTouchAction)) {
			View childView = list.getChildAt(index);
			int offsetIndex = index + list.leftViewAdapterIndex;
			if (itemClickListener != null) {
				itemClickListener.onItemClick(list, childView, offsetIndex, list.adapter.getItemId(offsetIndex));
				return true;
			}
		}
		// Reached when no item listener took the tap. The whole-list clickListener then fires, yet
		// the method still returns false.
		if ((list.clickListener != null) && (!list.blockTouchAction)) {
			list.clickListener.onClick(list);
		}
		return false;
	}
}

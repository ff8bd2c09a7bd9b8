/*
 * Shows one tab per ViewPager page in a horizontally scrolling row and keeps tab selection in step
 * with the pager. setViewPager must be called first: it registers this indicator as the pager's
 * page change listener and builds the tabs from the adapter's page titles. Page changes then
 * arrive through onPageSelected, which restyles the tabs and posts a scroll that brings the
 * selected tab into view. Tab taps and long presses go through the shared SortTabClickListener and
 * SortTabLongClickListener. onMeasure computes tabMaxWidth, which each SortTabView reads when
 * measuring itself.
 */
package com.bradavia.android.weixin.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bradavia.android.wxzs360.R;
import com.viewpagerindicator.PageIndicator;

/**
 * 分类TabHost
 */
public class SortIconTabPageIndicator extends HorizontalScrollView implements PageIndicator {
	/**
	 * Holds one SortTabView per page in page order, so a child's index equals its page position.
	 */
	private final LinearLayout tabLayout;
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * One instance serves all tabs; it finds the page from the tapped tab's index.
	 */
	private final OnClickListener tabClickListener = new SortTabClickListener(this);
	private final OnLongClickListener tabLongClickListener = new SortTabLongClickListener(this);
	/**
	 * Written by onMeasure and read by every SortTabView; -1 means tabs are not capped.
	 */
	int tabMaxWidth;
	private static final CharSequence emptyTitle = "";
	SortTabReselectedListener tabReselectedListener;
	/**
	 * Last item passed to setCurrentItem; it is restored after a rebuild and after the width
	 * changes.
	 */
	private int selectedIndex;
	/**
	 * Latest pending scroll, kept so it can be cancelled when replaced or on detach and posted
	 * again on attach.
	 */
	Runnable scrollRunnable;
	ViewPager viewPager;

	public SortIconTabPageIndicator(Context context) {
		this(context, null);
	}

	public SortIconTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void scrollToChild(int position) {
		View childView = this.tabLayout.getChildAt(position);
		if (this.scrollRunnable != null) {
			// Cancelling the earlier scroll means rapid selections end with only the newest tab
			// scrolled into view.
			removeCallbacks(this.scrollRunnable);
		}
		this.scrollRunnable = new TabScrollRunnable(this, childView);
		post(this.scrollRunnable);
	}

	private void addTab(int position, CharSequence text) {
		SortTabView tabView = new SortTabView(this, getContext());
		tabView.index = position;
		tabView.setFocusable(true);
		tabView.setOnClickListener(this.tabClickListener);
		tabView.setOnLongClickListener(this.tabLongClickListener);
		tabView.setBackgroundResource(R.drawable.btn_tab_sort);
		tabView.getLabel().setText(text);
		tabView.setContentDescription(text);
		// Zero width with weight 1 makes tabs share the layout's width equally instead of sizing
		// to their text.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
		this.tabLayout.addView(tabView, layoutParams);
	}

	/**
	 * Rebuilds every tab from the adapter, then reselects the stored index. It needs viewPager
	 * bound, which setViewPager ensures before calling it.
	 */
	public void notifyDataSetChanged() {
		this.tabLayout.removeAllViews();
		PagerAdapter adapter = this.viewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0;; i++) {
			if (i >= count) {
				// Clamps a stale selection to the last page: with 3 pages and a stored index of 5,
				// tab 2 is selected.
				if (this.selectedIndex >= count) {
					this.selectedIndex = (count - 1);
				}
				setCurrentItem(this.selectedIndex);
				requestLayout();
				return;
			}
			CharSequence title = adapter.getPageTitle(i);
			// A page without a title gets an empty label rather than null text.
			if (title == null) {
				title = emptyTitle;
			}
			addTab(i, title);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.scrollRunnable != null) {
			post(this.scrollRunnable);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.scrollRunnable != null) {
			removeCallbacks(this.scrollRunnable);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		// Only an exact width stretches the tab row to fill the view, letting weighted tabs split
		// it.
		boolean fillViewport = widthMode == MeasureSpec.EXACTLY;
		setFillViewport(fillViewport);
		int childCount = this.tabLayout.getChildCount();
		// With a known width of 1000 px, three or more tabs are capped at 400 px each and two tabs
		// at 500 px. One tab, or an unspecified width, gets no cap.
		if ((childCount > 1) && ((widthMode == MeasureSpec.EXACTLY) || (widthMode == MeasureSpec.AT_MOST))) {
			if (childCount > 2) {
				this.tabMaxWidth = (int) (0.4F * View.MeasureSpec.getSize(widthMeasureSpec));
			} else {
				this.tabMaxWidth = (View.MeasureSpec.getSize(widthMeasureSpec) / 2);
			}
		} else {
			this.tabMaxWidth = -1;
		}
		int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int newWidth = getMeasuredWidth();
		// After a width change the selected tab may sit elsewhere, so the selection is applied
		// again to scroll it back into view.
		if ((fillViewport) && (oldWidth != newWidth)) {
			setCurrentItem(this.selectedIndex);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	/**
	 * Called when the pager changes page, for example by a swipe. The tabs are updated before the
	 * outside listener hears of it.
	 */
	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageSelected(position);
		}
	}

	/**
	 * Marks only the tab at item as selected: its label takes the selected colour and its
	 * indicator icon is shown. The other tabs' icons are hidden but still take space. The selected
	 * tab is then scrolled into view.
	 */
	public void setCurrentItem(int item) {
		if (this.viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		this.selectedIndex = item;
		// The pager may report this change back through onPageSelected, which repeats the same
		// selection with the pager already on that page.
		this.viewPager.setCurrentItem(item);
		int tabCount = this.tabLayout.getChildCount();
		for (int i = 0;; i++) {
			if (i >= tabCount) {
				return;
			}
			SortTabView childTabView = (SortTabView) this.tabLayout.getChildAt(i);
			boolean isSelected = i == item;
			childTabView.setSelected(isSelected);
			if (isSelected) {
				childTabView.getLabel().setTextColor(getResources().getColor(R.color.text_sort_tab_selected));
				childTabView.getIcon().setVisibility(View.VISIBLE);
			} else {
				childTabView.getLabel().setTextColor(getResources().getColor(R.color.text_account_item_small));
				childTabView.getIcon().setVisibility(View.INVISIBLE);
			}
			if (isSelected) {
				scrollToChild(item);
			}
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void setOnTabReselectedListener(SortTabReselectedListener listener) {
		this.tabReselectedListener = listener;
	}

	/**
	 * Passing the same pager again does nothing, so no rebuild happens. Any listener already set
	 * on the new pager is replaced by this indicator; outside code should listen through
	 * setOnPageChangeListener instead.
	 */
	public void setViewPager(ViewPager pagerView) {
		if (this.viewPager != pagerView) {
			if (this.viewPager != null) {
				// Detaches from the previous pager so its page changes no longer move these tabs.
				this.viewPager.setOnPageChangeListener(null);
			}
			if (pagerView.getAdapter() == null) {
				throw new IllegalStateException("ViewPager does not have adapter instance.");
			}
			this.viewPager = pagerView;
			pagerView.setOnPageChangeListener(this);
			notifyDataSetChanged();
		}
	}

	public void setViewPager(ViewPager pagerView, int position) {
		setViewPager(pagerView);
		// Selection is applied after binding, since setCurrentItem throws while no pager is bound.
		setCurrentItem(position);
	}
}

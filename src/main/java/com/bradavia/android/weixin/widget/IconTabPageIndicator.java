/*
 * Shows one tab per page of a bound ViewPager, each with an icon and a label, inside a
 * horizontally scrolling strip, and keeps the highlighted tab in step with the pager. setViewPager
 * must be called first: it makes this view the pager's page-change listener, and both
 * notifyDataSetChanged and setCurrentItem read the pager. Page events pass through this view,
 * which updates the tabs and then forwards each event to an optional outside listener. Selecting a
 * tab also posts a scroll that brings it into view.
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

/**
 * Horizontal strip of icon and label tabs that follows a bound ViewPager.
 */
public class IconTabPageIndicator extends HorizontalScrollView implements com.viewpagerindicator.PageIndicator {

    /** Title text used when no title is provided by the adapter. */
    private static final CharSequence emptyTitle = "";
    /**
     * Holds the tab views. Only addTab adds children, so every child is an IconTabView, and the
     * casts in setCurrentItem rely on that.
     */
    private final LinearLayout tabLayout;
    ViewPager viewPager;
    /**
     * Outside listener. The pager reports only to this indicator, so page events reach this
     * listener only through the forwarding methods below.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    IconTabReselectedListener tabReselectedListener;
    /**
     * Last selected page index. It is kept across notifyDataSetChanged, which lowers it to count -
     * 1 when the page count shrinks.
     */
    private int selectedIndex;

    /**
     * Pending scroll. It is kept so that a newer selection can cancel it and so that it is posted
     * again when the view is reattached to a window.
     */
    Runnable scrollRunnable;
    /**
     * Width limit derived in onMeasure: 40% of the offered width with three or more tabs, half
     * with two, and -1 otherwise.
     */
    int maxTabWidth;

    private final OnClickListener tabClickListener = new IconTabClickListener(this);

    private final OnLongClickListener tabLongClickListener = new IconTabLongClickListener(this);

    public IconTabPageIndicator(final Context context) {
        this(context, null);
    }

    public IconTabPageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        tabLayout = new LinearLayout(context);
        // The strip wraps its content horizontally but fills the scroll view's height.
        addView(tabLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Cancels any scroll still queued before posting a new one, so only the newest selection's
     * scroll runs, and it runs later on the UI thread rather than within this call.
     */
    private void scrollToChild(final int position) {
        final View tabView = tabLayout.getChildAt(position);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new ScrollToChildRunnable(this, tabView);
        post(scrollRunnable);
    }

    private void addTab(final int index, final CharSequence title, final int iconResId) {
        final IconTabView tabView = new IconTabView(this, getContext());
        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setOnLongClickListener(tabLongClickListener);
        tabView.setBackgroundResource(R.drawable.btn_tab_indicator);
        tabView.getIcon().setImageResource(iconResId);
        tabView.getLabel().setText(title);
        tabView.setContentDescription(title);

        // Zero width with weight 1 gives every tab an equal share of the strip's width; when
        // fillViewport is set, that is the full visible width.
        tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from the bound pager's adapter, so this needs a pager to be bound
        // first.
        tabLayout.removeAllViews();
        final PagerAdapter adapter = viewPager.getAdapter();
        final com.viewpagerindicator.IconPagerAdapter iconAdapter =
                adapter instanceof com.viewpagerindicator.IconPagerAdapter
                        ? (com.viewpagerindicator.IconPagerAdapter) adapter : null;
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = emptyTitle;
            }
            int iconResId = 0;
            if (iconAdapter != null) {
                iconResId = iconAdapter.getIconResId(i);
            }
            // Pages whose icon id is 0 get no tab, and that includes every page when the adapter
            // is not an IconPagerAdapter. A tab keeps its page index i, so child positions and
            // page indices can differ, which is why setCurrentItem matches tabs by getIndex.
            if (iconResId == 0) {
                new IllegalArgumentException("You MUST set IconResId in your IconPagerAdapter's implementer");
            } else {
                addTab(i, title, iconResId);
            }
        }
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        // Reapplies the selection to the new tabs and scrolls the selected one into view.
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the strip is stretched to fill the viewport, so the equal-weight
        // tabs span it; otherwise the tabs keep their natural widths.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabLayout.getChildCount();
        // Example: an exact width of 1000 px gives maxTabWidth 400 with five tabs and 500 with
        // two; a single tab or an unspecified width gives -1.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        // Width from the previous measure pass, compared after super.onMeasure to detect a change
        // in size.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(selectedIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // The tabs are updated before the outside listener hears of the change.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setCurrentItem(final int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Also moves the pager. When the page actually changes, the pager reports onPageSelected
        // back to this view, which enters this method again with the same item.
        selectedIndex = item;
        viewPager.setCurrentItem(item);
        final int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabLayout.getChildAt(i);
            // Highlights by page index, not child position, because skipped pages leave gaps. The
            // selected label uses text_tab_selected and all others use white.
            final boolean isSelected = ((IconTabView)child).getIndex() == item;
            child.setSelected(isSelected);
            ((IconTabView)child).getIcon().setSelected(isSelected);
            if(isSelected){
                ((IconTabView)child).getLabel().setTextColor(getResources().getColor(R.color.text_tab_selected));
            }else{
                ((IconTabView)child).getLabel().setTextColor(getResources().getColor(R.color.white));
            }
            if (isSelected) {
                scrollToChild(i);
            }
        }
    }

    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabReselectedListener(final IconTabReselectedListener listener) {
        tabReselectedListener = listener;
    }

    public void setViewPager(final ViewPager view) {
        // Binding the same pager again does nothing, so its tabs are not rebuilt.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // The previous pager stops reporting to this view.
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setViewPager(final ViewPager view, final int initialPosition) {
        setViewPager(view);
        // Runs even when the pager was already bound, so this call can also just move the
        // selection.
        setCurrentItem(initialPosition);
    }

}

/*
 * Pull-to-refresh list built on the handmark PullToRefreshAdapterViewBase, adding a clickable
 * load-more footer, optional loading layouts shown inside the list, and hooks into an
 * ItemListAdapter. A LoadStateListener set through setOnRefreshListener receives onReload from
 * refresh() and onLoadMore from loadMore(), which first switches the footer to its loading child.
 * New data goes in through addRefreshItems or appendRefreshItems, which then post a completion
 * runnable on the Activity's UI thread. Touch downs and ended gestures on the list are also
 * reported to an optional BaseFragment.
 */
package com.bradavia.android.weixin.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bradavia.android.wxzs360.R;
import com.bradavia.android.weixin.BaseFragment;
import com.bradavia.android.weixin.adapter.ItemListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.ToastUtils;
import com.tandy.android.fw2.utils.NetworkUtils;

import java.util.List;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    /**
     * Stored by setLoadMoreEnabled, which also adds or removes the last-item listener.
     */
    private boolean loadMoreEnabled = false;

    /**
     * Read from styled attribute ptrListViewExtrasEnabled, defaulting to true. When it is false,
     * headerLayout, footerLayout, footerContainer and footerView stay null, so the footer methods
     * below require it.
     */
    private boolean footerEnabled;
    /**
     * Wraps the inflated footer; InternalListView adds it to the list the first time an adapter is
     * set.
     */
    FrameLayout footerContainer;
    private RelativeLayout footerView;
    /**
     * footerMoreView and footerLoadingView are shown one at a time, and setFooterShowingMore swaps
     * between them.
     */
    private RelativeLayout footerMoreView;
    private RelativeLayout footerLoadingView;
    private LoadingLayout headerLayout, footerLayout;
    /**
     * Null until setRefreshAdapter is called; while it is null, addRefreshItems and
     * appendRefreshItems add nothing and return false.
     */
    private ItemListAdapter refreshAdapter;
    /**
     * Receives onReload from refresh and onLoadMore from loadMore.
     */
    LoadStateListener onRefreshListener;
    private BaseFragment baseFragment;

    // ===========================================================
    // Constructors
    // ===========================================================

    public PullToRefreshListView(final Context context) {
        super(context);
    }

    public PullToRefreshListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(final Context context, final Mode mode) {
        super(context, mode);
    }

    /**
     * Inflated without a parent, so its size comes from the addView call in
     * handleStyledAttributes. Taps on the footer go to a PullToRefreshClickListener.
     */
    private View createFooterView(Context context) {
        this.footerView = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.pull_to_refresh_footer, null);
        footerView.setBackgroundResource(R.drawable.bg_next_page);

        this.footerMoreView = (RelativeLayout) this.footerView
                .findViewById(R.id.pull_to_refresh_footer_more);
        this.footerLoadingView = (RelativeLayout) this.footerView
                .findViewById(R.id.pull_to_refresh_footer_loading);

        this.footerView.setOnClickListener(new PullToRefreshClickListener(this));
        return this.footerView;
    }

    private void setFooterShowingMore(boolean showingMore) {
        if (showingMore) {
            this.footerMoreView.setVisibility(View.VISIBLE);
            this.footerLoadingView.setVisibility(View.GONE);
        } else {
            this.footerMoreView.setVisibility(View.GONE);
            this.footerLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the footer to its loading child and calls onLoadMore. Without a listener nothing
     * changes.
     */
    final void loadMore() {
        if (this.onRefreshListener != null) {
            // The footer switches to its loading child before onLoadMore runs; showFooterMore
            // switches it back.
            this.setFooterShowingMore(false);
            this.onRefreshListener.onLoadMore();
        }
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    protected ListView createListView(final Context context, final AttributeSet attrs) {
        final ListView lv;
        // From Gingerbread on, an OverScrollListView is used; earlier releases get
        // InternalListView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            lv = new OverScrollListView(this, context, attrs);
        } else {
            lv = new InternalListView(context, attrs);
        }
        return lv;
    }

    @Override
    protected LoadingLayoutProxy createLoadingLayoutProxy(boolean includeStart,
            boolean includeEnd) {

        final LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(includeStart, includeEnd);

        // Each in-list layout joins the proxy only when footerEnabled is set and the mode shows
        // that end, so proxy-wide label and drawable calls reach it too.
        if (footerEnabled) {
            final Mode mode = getMode();

            if (includeStart && mode.showHeaderLoadingLayout()) {
                proxy.addLayout(headerLayout);
            }
            if (includeEnd && mode.showFooterLoadingLayout()) {
                proxy.addLayout(footerLayout);
            }
        }

        return proxy;
    }

    /**
     * With footerEnabled, hides the visible in-list loading layout before calling super.onReset().
     */
    @Override
    public void onReset() {
        if (!footerEnabled) {
            super.onReset();
            return;
        }

        boolean scrollToSelection;
        LoadingLayout originalLoadingLayout, listViewLoadingLayout;
        int selectionIndex, scrollToY;

        // Picks the end being reset: the footer for PULL_FROM_END, and the header in every other
        // mode.
        switch (getCurrentMode()) {
            case PULL_FROM_END:
                originalLoadingLayout = getFooterLayout();
                listViewLoadingLayout = footerLayout;
                selectionIndex = getRefreshableView().getCount() - 1;
                scrollToY = getFooterSize();
                // Example: with getCount() at 22, selectionIndex is 21. A last visible position of
                // 20 or 21 gives a difference of at most 1, so the list is pinned back to its end.
                scrollToSelection = Math
                        .abs(getRefreshableView().getLastVisiblePosition() - selectionIndex) <= 1;
                break;
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = headerLayout;
                selectionIndex = 0;
                scrollToY = -getHeaderSize();
                scrollToSelection = Math
                        .abs(getRefreshableView().getFirstVisiblePosition() - selectionIndex) <= 1;
                break;
        }

        // If the ListView header loading layout is showing, then we need to
        // hide it
        if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {
            originalLoadingLayout.showInvisibleViews();
            listViewLoadingLayout.setVisibility(View.GONE);

            // If the ListView is at the last item (i.e. the Loading Layout is
            // totally visible, then we want to scroll to display the last item to the user
            if (scrollToSelection) {
                if (getState() != State.MANUAL_REFRESHING) {
                    /*
                     * Set the Selection and scroll so that the ListView doesn't 'jump' when the
                     * List Header gets hidden. - This is because the ListView is going to
                     * remove it's Header View, shortening the total length of the ListView.
                     */
                    getRefreshableView().setSelection(selectionIndex);
                    setHeaderScroll(scrollToY);
                }
            }
        }

        // The base reset runs in every case, after the in-list layout is hidden.
        super.onReset();
    }

    @Override
    protected void handleStyledAttributes(TypedArray attrs) {
        super.handleStyledAttributes(attrs);
        // Styled attribute ptrListViewExtrasEnabled switches the extra in-list loading layouts and
        // footer on
        footerEnabled = attrs.getBoolean(
                com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrListViewExtrasEnabled,
                true);
        // The header frame is added as a non-selectable list header during attribute handling,
        // before any adapter is set, as ListView requires on older platforms.
        if (footerEnabled) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL);

            FrameLayout frame = new FrameLayout(getContext());
            headerLayout = createLoadingLayout(getContext(),
                    Mode.PULL_FROM_START, attrs);
            // Both in-list loading layouts start hidden; onRefreshing makes one of them visible.
            headerLayout.setVisibility(View.GONE);
            frame.addView(headerLayout, lp);
            getRefreshableView().addHeaderView(frame, null, false);

            footerContainer = new FrameLayout(getContext());
            footerLayout = createLoadingLayout(getContext(),
                    Mode.PULL_FROM_END, attrs);
            footerLayout.setVisibility(View.GONE);
            this.footerContainer.addView(this.createFooterView(this.getContext()),
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            // Scrolling while refreshing is switched on only when styled attribute
            // ptrScrollingWhileRefreshingEnabled is absent.
            if (!attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable
                    .PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
                setScrollingWhileRefreshingEnabled(true);
            }
        }
    }

    @Override
    public void onRefreshing(boolean doScroll) {
        // Without a network connection, this calls onRefreshComplete(), shows a hint, and returns
        // without showing any refreshing view.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            onRefreshComplete();
            ToastUtils.show(R.string.hint_net_work_not_available);
            return;
        }
        /**
         * If we're not showing the Refreshing view, or the list is empty, then the header/footer
         * views won't show so we use the normal method.
         */
        ListAdapter adapter = getRefreshableView().getAdapter();
        if (!footerEnabled || !getShowViewWhileRefreshing() || null == adapter || adapter.isEmpty()) {
            super.onRefreshing(doScroll);
            return;
        }

        // The base is told not to scroll; scrolling is handled below against the in-list layout
        // instead.
        super.onRefreshing(false);

        final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
        final LoadingLayout otherHeaderLoadingView;
        final int selection, scrollToY;

        switch (getCurrentMode()) {
            case PULL_FROM_END:
                originalLoadingLayout = getFooterLayout();
                listViewLoadingLayout = footerLayout;
                otherHeaderLoadingView = headerLayout;
                selection = getRefreshableView().getCount() - 1;
                // Example for the header case: a scrollY of -150 while pulled and a header size of
                // 100 give a scrollToY of -50. The footer case subtracts the footer size instead.
                scrollToY = getScrollY() - getFooterSize();
                break;
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = headerLayout;
                otherHeaderLoadingView = footerLayout;
                selection = 0;
                scrollToY = getScrollY() + getHeaderSize();
                break;
        }

        // Hide our original Loading View
        originalLoadingLayout.reset();
        // The outer loading layout is reset and hidden, so only the in-list copy shows the
        // refreshing state.
        originalLoadingLayout.hideAllViews();

        // Show the ListView Refreshing View and hide the other views
        otherHeaderLoadingView.setVisibility(View.GONE);
        listViewLoadingLayout.setVisibility(View.VISIBLE);
        listViewLoadingLayout.refreshing();

        // With doScroll, the offset is set at once, the list jumps to the refreshing row, and
        // smoothScrollTo(0) then animates the offset back to rest.
        if (doScroll) {
            disableLoadingLayoutVisibilityChanges();
            setHeaderScroll(scrollToY);
            getRefreshableView().setSelection(selection);
            smoothScrollTo(0);
        }
    }

    // ------------------------------------------------------------------------------------

    public boolean addRefreshItems(List<?> items) {
        boolean result = false;
        if (this.refreshAdapter != null) {
            // Adds the items at the front. The completion runnable is posted only when the context
            // is an Activity; otherwise it never runs.
            result = this.refreshAdapter.prependItems(items);
            if (CheckUtils.isActivity(getContext())) {
                ((Activity) getContext()).runOnUiThread(new RefreshCompleteRunnable(this));
            }
        }
        return result;
    }

    // ===========================================================
    // Inner classes and interfaces
    public class InternalListView extends ListView implements EmptyViewMethodAccessor {

        private boolean footerAdded = false;

        @SuppressLint("NewApi")
        public InternalListView(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            setFadingEdgeLength(0);
        }

        @Override
        public void draw(Canvas canvas) {
            // Exceptions thrown while drawing are printed and not rethrown.
            try {
                super.draw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }

        @Override
        public boolean onInterceptTouchEvent(final MotionEvent event) {
            return super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // A touch down and an ended gesture, either up or cancel, are reported to the base
            // fragment before normal dispatch.
            if ((MotionEvent.ACTION_DOWN == event.getAction() || MotionEvent.ACTION_UP == event.getAction()
                    || MotionEvent.ACTION_CANCEL == event.getAction()) && getBaseFragment() != null) {
                getBaseFragment().handleTouch(event);
            }
            return super.dispatchTouchEvent(event);
        }

        @Override
        public void setAdapter(final ListAdapter adapter) {
            // The footer container is added only once, before the first super.setAdapter, and only
            // when it exists; later adapters reuse it.
            if (!footerAdded && null != footerContainer) {
                addFooterView(footerContainer, null, false);
                footerAdded = true;
            }
            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(final View emptyView) {
            // Empty-view handling goes to the outer view, while setEmptyViewInternal reaches
            // ListView's own method, so the two never call each other in a loop.
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(final View emptyView) {
            super.setEmptyView(emptyView);
        }
    }

    public void showFooterMore() {
        this.setFooterShowingMore(true);
    }

    /**
     * Shows the refreshing header and asks the listener to reload, as a pull-down does.
     */
    @SuppressLint("NewApi")
    public void refresh() {
        // Starts the refreshing display first; onReload is then called whenever a listener is set.
        setRefreshing();
        if (this.onRefreshListener != null) {
            this.onRefreshListener.onReload();
        }
    }

    public void setFooterHidden(boolean isHide) {
        // Only the footer view changes; its container stays in the list.
        this.footerView.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    public void setFooterRefreshBackgroundColor(int color) {
        this.footerView.setBackgroundColor(color);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // The label goes to the proxy and also straight to each in-list layout that exists, with
        // no mode check.
        getLoadingLayoutProxy().setLastUpdatedLabel(label);

        if (null != headerLayout) {
            headerLayout.setLastUpdatedLabel(label);
        }
        if (null != footerLayout) {
            footerLayout.setLastUpdatedLabel(label);
        }
    }

    /**
     * Unlike setLastUpdatedLabel, this setter and the pull, refreshing and release label setters
     * touch an in-list layout only when the given mode shows that end.
     */
    @Override
    public void setLoadingDrawable(Drawable drawable, Mode mode) {

        // Set Drawable for all Modes
        getLoadingLayoutProxy().setLoadingDrawable(drawable);

        // Set Drawable for Header (if enabled)
        if (null != headerLayout && mode.showHeaderLoadingLayout()) {
            headerLayout.setLoadingDrawable(drawable);
        }

        // Set Drawable for Footer (if enabled)
        if (null != footerLayout && mode.showFooterLoadingLayout()) {
            footerLayout.setLoadingDrawable(drawable);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel, Mode mode) {

        // Set Pull label for all Modes
        getLoadingLayoutProxy().setPullLabel(pullLabel);

        // Set Pull Label for Header (if enabled)
        if (null != headerLayout && mode.showHeaderLoadingLayout()) {
            headerLayout.setPullLabel(pullLabel);
        }

        // Set Pull Label for Footer (if enabled)
        if (null != footerLayout && mode.showFooterLoadingLayout()) {
            footerLayout.setPullLabel(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel, Mode mode) {
        getLoadingLayoutProxy().setRefreshingLabel(refreshingLabel);

        // Set Refreshing Label for Header (if enabled)
        if (null != headerLayout && mode.showHeaderLoadingLayout()) {
            headerLayout.setRefreshingLabel(refreshingLabel);
        }

        // Set Refreshing Label for Footer (if enabled)
        if (null != footerLayout && mode.showFooterLoadingLayout()) {
            footerLayout.setRefreshingLabel(refreshingLabel);
        }
    }

    public void setRefreshAdapter(ItemListAdapter<?> adapter) {
        this.refreshAdapter = adapter;
        // setAdapter hands the adapter to the list, which adds the footer on the first call, and
        // the selection then returns to the first row.
        this.setAdapter(this.refreshAdapter);
        getRefreshableView().setSelection(0);
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel, Mode mode) {

        // Set Release label for all Modes
        getLoadingLayoutProxy().setReleaseLabel(releaseLabel);

        // Set Release Label for Header (if enabled)
        if (null != headerLayout && mode.showHeaderLoadingLayout()) {
            headerLayout.setReleaseLabel(releaseLabel);
        }

        // Set Release Label for Footer (if enabled)
        if (null != footerLayout && mode.showFooterLoadingLayout()) {
            footerLayout.setReleaseLabel(releaseLabel);
        }
    }

    public boolean appendRefreshItems(List<?> items) {
        boolean result = false;
        if (this.refreshAdapter != null) {
            // Adds the items at the end; as with addRefreshItems, the completion runnable needs an
            // Activity context.
            result = this.refreshAdapter.appendItems(items);
            if (CheckUtils.isActivity(getContext())) {
                ((Activity) getContext()).runOnUiThread(new LoadMoreCompleteRunnable(this));
            }
        }
        return result;
    }

    protected final ListView createListViewWithId(final Context context, final AttributeSet attrs) {
        final ListView listView = createListView(context, attrs);
        // The standard id android.R.id.list lets code that looks up that id find this view.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected ListView createRefreshableView(final Context context, final AttributeSet attrs) {
        return createListViewWithId(context, attrs);
    }

    public void setDividerHeight(int dividerHeight) {
        getRefreshableView().setDividerHeight(dividerHeight);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        // Passing false also removes the listener, so reaching the last item loads nothing more.
        setOnLastItemVisibleListener(loadMoreEnabled ? new PullUpRefreshListener(this) : null);
    }

    public void setOnRefreshListener(LoadStateListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
        // Stores the caller's listener and registers a PullDownRefreshListener with the base
        // class. This overload takes a LoadStateListener and is separate from the base's own
        // setOnRefreshListener.
        setOnRefreshListener(new PullDownRefreshListener(this));
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return ((InternalListView) getRefreshableView()).getContextMenuInfo();
    }

    public void setSelection(int selection) {
        getRefreshableView().setSelection(selection);
    }

    public ItemListAdapter<?> getRefreshAdapter() {
        return this.refreshAdapter;
    }

    /**
     * The fragment is told of each touch down and each ended touch gesture on the list (see InternalListView).
     */
    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    public BaseFragment getBaseFragment() {
        return this.baseFragment;
    }

}

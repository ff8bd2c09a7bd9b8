/*
 * Base for list screens that show a PullToRefreshListView together with an empty/loading panel.
 * onViewCreated gets the adapter from createAdapter, wires the refresh handler and the panel's
 * click listener, then runs the offline check. setEmptyState decides which of the list and the
 * panel is visible, and sets the panel's label and spinner; any response switches back to the
 * list. The check methods return true when offline, so the caller can skip loading, and each one
 * leaves the UI in its offline state.
 */
package com.bradavia.android.weixin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.adapter.ItemListAdapter;
import com.bradavia.android.weixin.helper.JokeProvider;
import com.bradavia.android.weixin.widget.PullToRefreshListView;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.NetworkUtils;
import com.tandy.android.fw2.utils.CheckUtils;

import org.json.JSONObject;

public abstract class BaseListFragment extends BaseFragment {
    /**
     * Package-private so RefreshClickListener can call refresh on it; assigned in onViewCreated.
     */
    PullToRefreshListView listView;
    private View emptyView;
    /**
     * Holds this fragment and is attached to emptyView in onViewCreated.
     */
    private View.OnClickListener emptyClickListener = new RefreshClickListener(this);

    /**
     * Puts a fresh joke into the panel first. When offline it shows the panel with the error label
     * and no spinner, and returns true.
     */
    protected boolean checkNoNetwork() {
        showJoke();
        if (!NetworkUtils.isNetworkAvailable(getSherlockActivity())) {
            setEmptyState(true, true, R.string.label_received_error);
            return true;
        }
        return false;
    }

    /**
     * When offline, returns the footer to its "more" state instead of loading, and returns true.
     */
    protected boolean checkNetworkOnLoadMore() {
        if (!NetworkUtils.isNetworkAvailable(getSherlockActivity())) {
            listView.showFooterMore();
            return true;
        }
        return false;
    }

    /**
     * When offline, ends the pull-to-refresh animation so the header does not spin forever, and
     * returns true.
     */
    protected boolean checkNetworkOnRefresh() {
        showJoke();
        if (!NetworkUtils.isNetworkAvailable(getSherlockActivity())) {
            listView.onRefreshComplete();
            return true;
        }
        return false;
    }

    /**
     * The default null makes onViewCreated throw IllegalStateException, so every subclass must
     * override this and return an adapter.
     */
    protected ItemListAdapter<?> createAdapter() {
        return null;
    }

    @Override
    public void handleTouch(MotionEvent motionEvent) {
        if (!CheckUtils.isNull(motionEvent)) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setTouchState(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setTouchState(false);
                    // If the panel is covering the list when the finger lifts, switches back to
                    // the list, with the loading label and spinner set in the hidden panel.
                    if (!listView.isShown()) {
                        setEmptyState(false, false, R.string.label_loading);
                    }
                    break;
            }
        }
    }

    /**
     * 设置控件的全局触控状态
     *
     * @param down true为按下，false为放开
     */
    protected void setTouchState(boolean down) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_layout_listview, container, false);
    }

    /**
     * {@inheritDoc}
     *
     * @see com.actionbarsherlock.app.SherlockFragment#onOptionsItemSelected(com.actionbarsherlock.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getSherlockActivity().finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onResponse(int reqId, JSONObject response, Object... args) {
        // Any response, whether success or error, brings the list back into view before the error
        // check runs.
        setEmptyState(false, false, R.string.label_loading);
        return super.onResponse(reqId, response, args);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!CheckUtils.isNull(view)) {
            listView = (PullToRefreshListView) view.findViewById(R.id.lsv_common);
            ItemListAdapter<?> adapter = createAdapter();
            if (CheckUtils.isNull(adapter)) {
                // Fails fast: without an adapter the list cannot refresh or load more.
                throw new IllegalStateException("ListView does not have adapter instance.");
            }
            adapter.setFragment(this);
            listView.setRefreshAdapter(adapter);
            listView.setLoadMoreEnabled(true);
            listView.setFooterHidden(true);
            listView.setBaseFragment(this);

            listView.setOnRefreshListener(new ListRefreshHandler(this));
            this.emptyView = view.findViewById(R.id.inc_common_layout);
            emptyView.setOnClickListener(emptyClickListener);
            adapter.setViews(listView, emptyView);

            // Runs once all views are wired, so a start without a network goes straight to the
            // error panel.
            checkNoNetwork();
        }
    }

    /**
     * emptyMode true shows the panel and hides the list; false does the reverse. The label is
     * always written into the panel, even when it is hidden, and stopProgress hides the spinner.
     * For example, checkNoNetwork passes (true, true, error label): the panel shows with no
     * spinner. Needs onViewCreated to have assigned emptyView and listView.
     */
    protected void setEmptyState(boolean emptyMode, boolean stopProgress, int label) {
        if (emptyMode) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        ((TextView) emptyView.findViewById(R.id.txv_empty)).setText(label);
        ProgressBar pgbEmpty = (ProgressBar) emptyView.findViewById(R.id.pgb_empty);
        if (stopProgress) {
            pgbEmpty.setVisibility(View.GONE);
        } else {
            pgbEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void showJoke() {
        // Does nothing while emptyView is still unset.
        if (!CheckUtils.isNull(emptyView)) {
            ((TextView) emptyView.findViewById(R.id.txv_joke)).setText(JokeProvider.nextJoke());
        }
    }

    public PullToRefreshListView getListView() {
        return this.listView;
    }
}

/*
 * Shows a column of categories beside a paged list of accounts. initViews wires the account list
 * for load-more only and calls loadCategories, which posts request 1013. The reply fills
 * categories, puts an "全部" entry with cid -1 in front, sets the category adapter and calls
 * loadData(false). loadData posts request 1010 for categoryId, a page number and a page size of
 * 10, and onResponse routes that reply to showAccountPage, which replaces rows on page 0 and
 * appends them otherwise. pageIndex is shared by loadData and showAccountPage, and one
 * loadingDialog serves both requests.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.BaseFragment;
import com.bradavia.android.weixin.adapter.SquareAdapter;
import com.bradavia.android.weixin.adapter.SquareViewHolder;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.entity.AccountListEntity;
import com.bradavia.android.weixin.entity.GetRssCategoryEntity;
import com.bradavia.android.weixin.entity.GetRssCategoryList;
import com.bradavia.android.weixin.entity.RssCategoryEntity;
import com.bradavia.android.weixin.entity.RssCategoryResultEntity;
import com.bradavia.android.weixin.entity.SquareItemEntity;
import com.bradavia.android.weixin.helper.EntityListParser;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.widget.PullToRefreshListView;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.jsonwork.serializer.JsonSerializer;
import com.tandy.android.fw2.utils.NetworkUtils;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 公众号Fragment
 */
public class RssSquareFragment extends BaseFragment {
	/* 分类列表 */
	List<RssCategoryEntity> categories;

	/* 刷新页码 */
	private int pageIndex = 0;

	/**
	 * Created on first use by loadCategories or loadData and reused afterwards; onResponse
	 * dismisses it for both request ids and on errors.
	 */
	private Dialog loadingDialog;

	/* 公众号列表 */
	private PullToRefreshListView refreshListView;
	/**
	 * Can still be null when syncSelection or onDestroy runs, since it is only built in initViews;
	 * both check for null first.
	 */
	private SquareAdapter squareAdapter;
	
	/**
	 * Holds the categories; loadCategories hides it when there is no network.
	 */
	private ListView listView;

	/* 分类id */
	int categoryId = -1;

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.lsv_category);
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lsv_account_list);
		// Only the bottom load-more is active, and the footer stays hidden until showAccountPage
		// receives a full page.
		refreshListView.setPullToRefreshEnabled(false);
		refreshListView.setLoadMoreEnabled(true);
		refreshListView.setFooterHidden(true);
		refreshListView
				.setOnRefreshListener(new RssSquareRefreshListener(this));
		squareAdapter = new SquareAdapter(getSherlockActivity());
		refreshListView.setRefreshAdapter(squareAdapter);

		// Must run after both lists are bound, because both its branches touch listView or
		// refreshListView.
		loadCategories();
	}

	/**
	 * Handles the account-list response (request 1010). An empty view is shown only on page 0, so
	 * a failed load-more keeps the rows already shown, shows the footer's more again and steps back
	 * to ask for its page again.
	 */
	private void showAccountPage(JSONObject jsonObject) {
		if (CheckUtils.isNull(jsonObject)) {
			if (pageIndex == 0) {
				WeixinHelper.setListEmptyViewWithText(
						refreshListView.getRefreshableView(),
						getSherlockActivity(), "",
						getString(R.string.label_empty_data));
			} else {
				pageIndex--;
				refreshListView.showFooterMore();
			}
		} else {
			AccountListEntity accountListEntity = JsonSerializer.fromJson(
					jsonObject, AccountListEntity.class);
			if (CheckUtils.isNull(accountListEntity)) {
				if (pageIndex == 0) {
					WeixinHelper.setListEmptyViewWithText(
							refreshListView.getRefreshableView(),
							getSherlockActivity(), "",
							getString(R.string.label_empty_data));
				} else {
					pageIndex--;
					refreshListView.showFooterMore();
				}
			} else {
				List<SquareItemEntity> items = EntityListParser
						.parseSquares(accountListEntity.getAccountList());
				// Fewer rows than the page size of 10 that loadData asks for means there is no
				// next page. For example, 7 rows hide the footer and 10 rows show it.
				if (CheckUtils.isEmpty(items) || items.size() < 10) {
					refreshListView.setFooterHidden(true);
				} else {
					refreshListView.setFooterHidden(false);
				}
				if (0 == pageIndex) {
					// Page 0 clears the old rows before adding, so a reload or another category
					// does not stack onto the previous list.
					refreshListView.getRefreshAdapter().getItems().clear();
					refreshListView.addRefreshItems(items);
					refreshListView.setSelection(1);
				} else {
					// Later pages are added after the rows already shown.
					refreshListView.appendRefreshItems(items);
				}
			}
		}
	}

	/**
	 * With isLoadMore true, it raises pageIndex first and asks for that page with no network check
	 * or dialog. Otherwise it resets to page 0, checks the network and shows the dialog. For
	 * example, after pages 0 and 1 have loaded, pageIndex is 1 and the next load-more asks for
	 * page 2.
	 */
	void loadData(boolean isLoadMore) {
		int requestPage = 0;
		if (isLoadMore) {
			// The prefix increment keeps requestPage and pageIndex equal, which showAccountPage
			// relies on when it steps back after a failure.
			requestPage = ++pageIndex;
		} else {
			requestPage = pageIndex = 0;
			if (!NetworkUtils.isNetworkAvailable(getSherlockActivity())) {
				WeixinHelper.setListEmptyViewWithText(
						refreshListView.getRefreshableView(),
						getSherlockActivity(), "",
						getString(R.string.hint_net_work_not_available));
				// Nothing is posted, so no dialog is waiting to be dismissed; pageIndex is already
				// 0.
				return;
			} else {
				if (CheckUtils.isNull(loadingDialog)) {
					loadingDialog = WeixinHelper.showLoadingDialog(
							getSherlockActivity(), R.string.label_loading);
				} else {
					// Calls show only when the dialog is hidden.
					if (!loadingDialog.isShowing()) {
						loadingDialog.show();
					}
				}
			}
		}
		// The 1010 id is how onResponse routes the reply back to showAccountPage.
		int requestId = 1010;
		GetRssCategoryList getRssList = new GetRssCategoryList(requestId,
				categoryId, requestPage, 10);
		JSONObject jsonObject = toJsonObject(getRssList,
				GetRssCategoryList.class);
		postRequestWithId(requestId, jsonObject);
	}

	/* 加载分类列表，无网络时隐藏分类 */
	private void loadCategories() {
		// With no network, the categories are hidden and the reason appears in the account list;
		// no request is sent.
		if (!NetworkUtils.isNetworkAvailable(getSherlockActivity())) {
			listView.setVisibility(View.GONE);
			WeixinHelper.setListEmptyViewWithText(
					refreshListView.getRefreshableView(),
					getSherlockActivity(), "",
					getString(R.string.hint_net_work_not_available));
		} else {
			if (CheckUtils.isNull(loadingDialog)) {
				loadingDialog = WeixinHelper.showLoadingDialog(
						getSherlockActivity(), R.string.label_loading);
			} else {
				// Unlike loadData, this branch shows the dialog without first checking isShowing.
				loadingDialog.show();
			}
			// The 1013 id routes the reply to the category branch of onResponse.
			int requestId = 1013;
			JSONObject jsonObject = toJsonObject(new GetRssCategoryEntity(),
					GetRssCategoryEntity.class);
			postRequestWithId(requestId, jsonObject);
		}
	}

	/**
	 * Brings the subscribe button of the adapter's current row in line with the adapter's
	 * subscription state. It returns silently if the adapter, view, entity or view holder is
	 * missing. onResume calls it, so a state that changed while this fragment was paused is shown
	 * when it returns.
	 */
	private void syncSelection() {
		if (CheckUtils.isNull(squareAdapter)) {
			return;
		}

		View view = squareAdapter.getCurrentView();
		if (CheckUtils.isNull(view)) {
			return;
		}

		SquareItemEntity itemInfo = squareAdapter.getCurrentEntity();
		if (CheckUtils.isNull(itemInfo)) {
			return;
		}
		// The holder comes from the view's tag, so a row view without a tag stops the sync here.
		SquareViewHolder holder = (SquareViewHolder) view.getTag();
		if (CheckUtils.isNull(holder)) {
			return;
		}

		// The button's selected state is changed only when it disagrees with isSubscribed; a
		// button that already matches is left alone.
		if (holder.subscribeButton.isSelected()
				&& !squareAdapter.isSubscribed(itemInfo)) {
			holder.subscribeButton.setSelected(false);
		} else if (!holder.subscribeButton.isSelected()
				&& squareAdapter.isSubscribed(itemInfo)) {
			holder.subscribeButton.setSelected(true);
		}
		// Runs even when no change was needed, once all four checks have passed.
		squareAdapter.clearSelection();
	}

	@Override
	public String getTitle() {
		return MainApplication.getInstance().getString(R.string.title_square);
	}

	@Override
	public int getIconResId() {
		return 0;
	}

	@Override
	public String getPageName() {
		return null;
	}

	/**
	 * Returns false for an error reply, which closes the loading dialog and shows the empty text.
	 */
	@Override
	public boolean onResponse(int requestId, JSONObject jsonObject,
			Object... userObjs) {
		// The error path handles both request ids. It always closes the dialog and passes null, so
		// page 0 gets the empty text and a load-more steps pageIndex back.
		if (super.onResponse(requestId, jsonObject, userObjs)) {
			if (CheckUtils.isNotNull(loadingDialog) && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			showAccountPage(null);
			return false;
		}
		switch (requestId) {
		case 1010:
			if (CheckUtils.isNotNull(loadingDialog) && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			showAccountPage(jsonObject);
			break;
		case 1013:
			// Closed here too, so a reply without categories leaves no dialog; loadData shows it
			// again for the first account page.
			if (CheckUtils.isNotNull(loadingDialog) && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			RssCategoryResultEntity resultEntity = JsonSerializer.fromJson(jsonObject, RssCategoryResultEntity.class);
			if(CheckUtils.isNotNull(resultEntity))
			{
				categories = resultEntity.getmCategoryList();
				if(CheckUtils.isNotEmpty(categories))
				{
					RssCategoryEntity entity = new RssCategoryEntity();
					entity.setName("全部");
					entity.setCid(-1);
					// The added entry goes to index 0 with cid -1, the same value categoryId
					// starts with. A null or empty category list skips this branch, so no accounts
					// are requested.
					categories.add(0, entity);
					listView.setAdapter(new CategoryAdapter(this));
					// Requests page 0 for whatever categoryId holds at this moment.
					loadData(false);
				}
			}
		}
		// Returned for every reply that super did not flag as an error, including ids other than
		// 1010 and 1013.
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The action bar belongs to the activity, so the title is set only after the activity has
		// been created.
		getSherlockActivity().getSupportActionBar().setTitle(getTitle());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_square, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (CheckUtils.isNotNull(squareAdapter)) {
			if (CheckUtils.isNotNull(squareAdapter.getToast())) {
				// Cancels any toast the adapter still holds so that it does not stay on screen
				// after this fragment is destroyed.
				squareAdapter.getToast().cancel();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (CheckUtils.isNotNull(getSherlockActivity())) {
				// Home finishes the whole host activity, and the event is then still passed to
				// super.
				getSherlockActivity().finish();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Hides the first two menu items; the menu must hold at least two items here or getItem
		// throws.
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// syncSelection runs on every resume, including the first one, when the adapter has no
		// current row yet.
		syncSelection();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are bound only after super has run.
		initViews(view);
	}
}

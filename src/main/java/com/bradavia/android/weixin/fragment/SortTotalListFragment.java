/*
 * Paged, ranked account list served under request code 1015. The three network hooks post a
 * GetListEntity asking for 10 rows at pageIndex, tagged 400 for a first page or reload and 401 for
 * a next page. onResponse hands each result to applyAccounts, which numbers the rows, sets the
 * footer and replaces or appends the items. A first page that arrives is cached, and the offline
 * hook replays that cache. pageIndex is the shared state: load-more raises it, refresh resets it
 * and a failed response lowers it again.
 */
package com.bradavia.android.weixin.fragment;

import com.bradavia.android.weixin.BaseListFragment;
import com.bradavia.android.weixin.adapter.AccountListAdapter;
import com.bradavia.android.weixin.adapter.ItemListAdapter;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.entity.AccountItemEntity;
import com.bradavia.android.weixin.entity.AccountListEntity;
import com.bradavia.android.weixin.entity.GetListEntity;
import com.bradavia.android.weixin.helper.EntityListParser;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.jsonwork.serializer.JsonSerializer;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SortTotalListFragment extends BaseListFragment {
	/**
	 * Zero-based page number sent with every request. It also tells applyAccounts whether ranks
	 * continue from the rows already shown.
	 */
	private int pageIndex = 0;
	private AccountListAdapter adapter;

	@Override
	public String getTitle() {
		return MainApplication.getInstance().getString(R.string.pager_title_sort_month);
	}

	@Override
	public int getIconResId() {
		return R.drawable.bg_line_horizontal;
	}

	@Override
	public String getPageName() {
		return MainApplication.getInstance().getString(R.string.pager_title_sort_month);
	}

	@Override
	public boolean onResponse(int nTag, JSONObject jsonResult, Object... nFlagIds) {
		boolean handled = false;
		// The result is applied as list data only when the base class's onResponse returns false.
		if (!super.onResponse(nTag, jsonResult, nFlagIds)) {
			// The flag is the third argument given to postRequestWithId; with no flag it is 0,
			// which matches no switch case, so no rows are added.
			int flagId = nFlagIds.length != 0 ? (Integer) nFlagIds[0] : 0;
			applyAccounts(flagId, jsonResult);
			// Only page 0 is cached under 1015, so the offline replay shows the first page.
			if (pageIndex == 0 && CheckUtils.isNotNull(jsonResult)) {
				// 保存缓存数据
				WeixinHelper.saveCacheData(getSherlockActivity(), 1015,
						jsonResult.toString());
			}
			handled = true;
		} else {
			// When a failure hits an empty list, the error state is shown and false is returned.
			if (CheckUtils.isEmpty(getListView().getRefreshAdapter().getItems())) {
				setEmptyState(true, true, R.string.label_received_error);
			} else {
				// A failed reload or next page keeps the rows, ends the pull and shows the footer's
				// more again; the next load-more asks for the failed page again.
				if (pageIndex > 0) {
					pageIndex--;
				}
				getListView().onRefreshComplete();
				getListView().showFooterMore();
				handled = true;
			}
		}
		return handled;
	}

	@Override
	protected boolean checkNoNetwork() {
		if (!super.checkNoNetwork()) {
			// When the base check returns false, the page at the current pageIndex is requested as
			// a full reload (flag 400).
			JSONObject jsonParam = toJsonObject(new GetListEntity(1015, pageIndex,
					10), GetListEntity.class);
			postRequestWithId(1015, jsonParam, 400);
		} else {
			// 读取缓存数据
			String cachedData = WeixinHelper.loadCachedResult(getSherlockActivity(), 1015);
			// Offline path: a cached first page, if there is one, is replayed as a flag-400
			// reload. Bad JSON only prints the exception and leaves the list as it was.
			if (CheckUtils.isNotEmpty(cachedData)) {
				setEmptyState(false, false, R.string.label_loading);
				try {
					JSONObject jsonResult = new JSONObject(cachedData);
					applyAccounts(400, jsonResult);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	@Override
	protected boolean checkNetworkOnLoadMore() {
		if (!super.checkNetworkOnLoadMore()) {
			// The index is raised before the request so that the next page is fetched; a failed
			// response lowers it again in onResponse.
			pageIndex++;
			JSONObject jsonParam = toJsonObject(new GetListEntity(1015, pageIndex,
					10), GetListEntity.class);
			postRequestWithId(1015, jsonParam, 401);
		}
		return true;
	}

	@Override
	protected boolean checkNetworkOnRefresh() {
		if (!super.checkNetworkOnRefresh()) {
			// A refresh restarts at page 0, so ranks begin at 1 again and the response is cached.
			pageIndex = 0;
			JSONObject jsonParam = toJsonObject(new GetListEntity(1015, pageIndex,
					10), GetListEntity.class);
			postRequestWithId(1015, jsonParam, 400);
		}
		return true;
	}

	@Override
	protected ItemListAdapter<?> createAdapter() {
		adapter = new AccountListAdapter(getSherlockActivity());
		return adapter;
	}

	/**
	 * Parses the result into accounts, ranks each row, sets the footer from the page size, then
	 * replaces the items (400) or appends them (401). A null result or null entity changes
	 * nothing.
	 */
	private void applyAccounts(int nFlagId, JSONObject jsonResult) {
		if (!CheckUtils.isNull(jsonResult)) {
			AccountListEntity accountListEntity = JsonSerializer.fromJson(jsonResult, AccountListEntity.class);
			if (!CheckUtils.isNull(accountListEntity)) {
				List<AccountItemEntity> account = EntityListParser.parseAccounts(accountListEntity.getAccountList());
				if (!CheckUtils.isEmpty(account)) {
					for (int i = 0 ; i < account.size(); i++) {
						AccountItemEntity accountItem = account.get(i);
						// On later pages ranks continue from the adapter's current row count. For
						// example, with 20 rows shown on page 2, row i=3 gets rank 3+1+20 = 24.
						if (pageIndex > 0) {
							accountItem.setSortNum(i + 1 + getListView().getRefreshAdapter().getItems().size());
						} else {
							accountItem.setSortNum(i + 1);
						}
					}
					// A page with fewer than 10 rows only hides the footer here. Unlike the
					// empty-page branch, it leaves the load-more setting as it was.
					if (CheckUtils.isEmpty(account) || account.size() < 10) {
						getListView().setFooterHidden(true);
					} else {
						getListView().setFooterHidden(false);
						getListView().setLoadMoreEnabled(true);
					}
					switch (nFlagId) {
					case 400:
						// A reload clears the existing rows before adding the new page.
						getListView().getRefreshAdapter().getItems().clear();
						getListView().addRefreshItems(account);
						break;
					case 401:
						getListView().appendRefreshItems(account);
						break;
					default:
						break;
					}
				} else {
					// An empty page hides the footer and stops load-more but keeps the rows
					// already shown.
					getListView().setFooterHidden(true);
					getListView().setLoadMoreEnabled(false);
				}
			}
		}
	}
}

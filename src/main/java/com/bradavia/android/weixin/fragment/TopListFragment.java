/*
 * Paged account list served under request code 1003. Network hooks post a GetListEntity asking for
 * 10 rows at pageIndex, with flag 400 for a reload and 401 for the next page. applyResult replaces
 * or appends the rows and sets the footer. A first page that arrives is cached and is replayed
 * when offline. A failed response lowers pageIndex again so the page can be retried.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.bradavia.android.weixin.BaseListFragment;
import com.bradavia.android.weixin.adapter.ItemListAdapter;
import com.bradavia.android.weixin.adapter.MixedListAdapter;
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

public class TopListFragment extends BaseListFragment {

	/**
	 * Zero-based page number; load-more raises it, refresh resets it and a failure lowers it.
	 */
	private int pageIndex = 0;
	/**
	 * Host set in onAttach; createAdapter prefers it.
	 */
	private Activity activity;

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public int getIconResId() {
		return 0;
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	protected boolean checkNoNetwork() {
		if (!super.checkNoNetwork()) {
			JSONObject jsonParam = toJsonObject(new GetListEntity(1003, pageIndex,
					10), GetListEntity.class);
			postRequestWithId(1003, jsonParam, 400);
		} else {
			// Offline path: a cached first page, if there is one, is replayed as a flag-400
			// reload. Bad JSON only prints the exception and leaves the list as it was.
			String cachedData = WeixinHelper.loadCachedResult(getSherlockActivity(), 1003);
			if (CheckUtils.isNotEmpty(cachedData)) {
				try {
					setEmptyState(false, false, R.string.label_loading);
					JSONObject jsonResult = new JSONObject(cachedData);
					applyResult(400, jsonResult);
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
			// The index is raised before posting, so the next page is fetched with flag 401.
			pageIndex++;
			JSONObject jsonParam = toJsonObject(new GetListEntity(1003, pageIndex,
					10), GetListEntity.class);
			postRequestWithId(1003, jsonParam, 401);
		}
		return true;
	}

	@Override
	protected boolean checkNetworkOnRefresh() {
		if (!super.checkNetworkOnRefresh()) {
			// A refresh restarts at page 0, so its response is cached.
			pageIndex = 0;
			JSONObject jsonParam = toJsonObject(new GetListEntity(1003, pageIndex,
					10), GetListEntity.class);
			postRequestWithId(1003, jsonParam, 400);
		}
		return true;
	}

	@Override
	public boolean onResponse(int nTag, JSONObject jsonResult, Object... nFlagIds) {
		if (!super.onResponse(nTag, jsonResult, nFlagIds)) {
			// With no flag the value is 0, which matches no case in applyResult, so the rows stay
			// unchanged.
			int flagId = nFlagIds.length != 0 ? (Integer) nFlagIds[0] : 0;
			applyResult(flagId, jsonResult);
			// 保存缓存数据
			if (pageIndex == 0 && CheckUtils.isNotNull(jsonResult)) {
				// Only page 0 is stored, and only for a non-null result.
				WeixinHelper.saveCacheData(getSherlockActivity(), 1003, jsonResult.toString());
			}
			return true;
		} else {
			// A failure leaves the current list untouched, ends the pull and shows the footer's more
			// again; the next load-more asks for a failed next page again.
			if (pageIndex > 0) {
				pageIndex--;
			}
			getListView().onRefreshComplete();
			getListView().showFooterMore();
			// The caller receives false for a failed response.
			return false;
		}
	}

	@Override
	protected ItemListAdapter<?> createAdapter() {
		// The adapter falls back from the attached host to getSherlockActivity and then to the
		// application context, so it is never null.
		return CheckUtils.isNotNull(activity) ? new MixedListAdapter(
				activity, false, false) : CheckUtils.isNotNull(getSherlockActivity()) ? new MixedListAdapter(
						getSherlockActivity(), false, false) : new MixedListAdapter(
								MainApplication.getInstance(), false, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getSherlockActivity().getSupportActionBar().setTitle(R.string.title_top);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (CheckUtils.isNotNull(activity)) {
			this.activity = activity;
		}
	};

	/**
	 * Parses the accounts, hides the footer when fewer than 10 arrive, then replaces the rows
	 * (400) or appends them (401). Unlike the ranking lists, it sets no rank numbers and leaves
	 * load-more alone.
	 */
	private void applyResult(int flagId, JSONObject jsonResult) {
		List<AccountItemEntity> account = null;
		if (CheckUtils.isNotNull(jsonResult)) {
			AccountListEntity itemsResult = JsonSerializer.fromJson(jsonResult, AccountListEntity.class);
			account = EntityListParser.parseAccounts(itemsResult.getAccountList());
		}
		if (CheckUtils.isEmpty(account) || account.size() < 10) {
			getListView().setFooterHidden(true);
		} else {
			getListView().setFooterHidden(false);
		}
		switch (flagId) {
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
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		menu.getItem(0).setVisible(false);
		// The menu must hold at least two items, or getItem throws.
		menu.getItem(1).setVisible(false);
	}

}

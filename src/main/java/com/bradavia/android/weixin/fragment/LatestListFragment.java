/*
 * Shows a paged list of the latest accounts, with one special item and one recommendation mixed
 * into each page. Every request uses id 1007 and a page size of 10. Request type 400 replaces the
 * list and 401 appends to it. Without a network, the first load replays the cached response.
 * onResponse saves page-0 responses to that cache.
 */
package com.bradavia.android.weixin.fragment;

import com.bradavia.android.weixin.BaseListFragment;
import com.bradavia.android.weixin.activity.MainFragmentActivity;
import com.bradavia.android.weixin.adapter.ItemListAdapter;
import com.bradavia.android.weixin.adapter.MixedListAdapter;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.entity.AccountItemEntity;
import com.bradavia.android.weixin.entity.AccountListEntity;
import com.bradavia.android.weixin.entity.GetListEntity;
import com.bradavia.android.weixin.entity.ListRecommandEntity;
import com.bradavia.android.weixin.entity.SpecialItemEntity;
import com.bradavia.android.weixin.helper.EntityListParser;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.jsonwork.serializer.JsonSerializer;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LatestListFragment extends BaseListFragment {
	/**
	 * Reset to 0 on refresh and increased before each load-more. onResponse caches only while it
	 * is 0.
	 */
	private int pageNumber;

	@Override
	public int getIconResId() {
		return R.drawable.btn_tab_ic_accounts;
	}

	@Override
	public String getTitle() {
		return MainApplication.getInstance().getString(R.string.title_account);
	}

	@Override
	public String getPageName() {
		return MainApplication.getInstance().getString(R.string.pager_title_latest);
	}

	@Override
	protected ItemListAdapter<?> createAdapter() {
		MixedListAdapter adapter = new MixedListAdapter(getSherlockActivity(), true, true);
		adapter.setUseAddTime(true);
		return adapter;
	}

	@Override
	protected boolean checkNoNetwork() {
		// If the base check returns false, page pageNumber is requested. Otherwise the cached
		// JSON, if any, is parsed as a type 400 response.
		if (!super.checkNoNetwork()) {
			postRequestWithId(
					1007,
					toJsonObject(new GetListEntity(1007, pageNumber,
							10), GetListEntity.class),
					400);
		} else {
			String cache = WeixinHelper.loadCachedResult(
					getSherlockActivity(), 1007);

			if (CheckUtils.isNotEmpty(cache)) {
				// load from cache
				try {
					setEmptyState(false, false, R.string.label_loading);
					JSONObject jobj = new JSONObject(cache);
					handleListResponse(400, jobj);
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
			// The page number is raised before posting. After the first page (0), load-more asks
			// for page 1.
			pageNumber += 1;
			postRequestWithId(
					1007,
					toJsonObject(new GetListEntity(1007, pageNumber,
							10), GetListEntity.class),
					401);
		}
		return true;
	}

	@Override
	protected boolean checkNetworkOnRefresh() {

		if (!super.checkNetworkOnRefresh()) {
			// Refresh always starts again from page 0.
			pageNumber = 0;

			postRequestWithId(
					1007,
					toJsonObject(new GetListEntity(1007, pageNumber,
							10), GetListEntity.class),
					400);

		}

		return true;
	}

	private void handleListResponse(int requestType, JSONObject response) {
		// 处理数据
		List<ListRecommandEntity> recommandEntities = null;
		List<SpecialItemEntity> specialItemEntities = null;
		List<AccountItemEntity> accountItemEntities = null;

		if (CheckUtils.isNotNull(response)) {
			AccountListEntity accountListEntity = JsonSerializer.fromJson(response,
					AccountListEntity.class);

			accountItemEntities = EntityListParser.parseAccounts(accountListEntity.getAccountList());
			specialItemEntities = EntityListParser.parseSpecials(accountListEntity.getSpecialList());
			recommandEntities = EntityListParser.parseListRecommands(accountListEntity.getAdnewlist());
		}

		boolean reachedEnd = false;

		// Fewer than the page size of 10 accounts marks the last page and hides the footer. For
		// example, 7 accounts hide it, and so does a null response.
		if (CheckUtils.isEmpty(accountItemEntities) || accountItemEntities.size() < 10) {
			reachedEnd = true;
		}

		getListView().setFooterHidden(reachedEnd);

		List mixedList = new ArrayList();
		
		if (accountItemEntities != null) {
			mixedList.addAll(accountItemEntities);
		}

		// Inserts only when there are more than 6 accounts, so indices 4 and 5 exist. With 10
		// accounts, the special item goes to 4 and the recommendation to 5, and accounts 4 to 9
		// shift down. Without a special item, the recommendation still lands at 5, after account
		// 4.
		if (CheckUtils.isNotEmpty(accountItemEntities) && accountItemEntities.size() > 6) {
			if (CheckUtils.isNotEmpty(specialItemEntities)) {
				SpecialItemEntity specialItemEntity = specialItemEntities.get(0);
				specialItemEntity.setType(1);
				mixedList.add(4, specialItemEntity);
			}

			if (CheckUtils.isNotEmpty(recommandEntities)) {
				ListRecommandEntity listRecommandEntity = recommandEntities.get(0);
				listRecommandEntity.setType(2);
				mixedList.add(5, listRecommandEntity);
			}
		}

		// Any other request type, such as 0, leaves the items untouched, although the footer was
		// already updated.
		switch (requestType) {
		case 400:
			getListView().getRefreshAdapter().getItems().clear();
			getListView().addRefreshItems(mixedList);
			break;
		case 401:
			getListView().appendRefreshItems(mixedList);
			break;
		}
	}

	@Override
	protected void setTouchState(boolean isVisible) {
		if (!CheckUtils.isNull(getSherlockActivity())) {
			((MainFragmentActivity) getSherlockActivity()).setAnimationShown(isVisible);
		}
	}

	@Override
	public boolean onResponse(int requestId, JSONObject response, Object... args) {
		boolean handled = false;
		if (!super.onResponse(requestId, response, args)) {
			int requestType = 0;

			// args[0] carries the request type given to postRequestWithId. Without it, the type
			// stays 0.
			if (args.length != 0) {
				requestType = (Integer) args[0];
			}

			handleListResponse(requestType, response);

			// cache news results from server
			if (pageNumber == 0 && CheckUtils.isNotNull(response)
					&& CheckUtils.isNotNull(getSherlockActivity())) {
				WeixinHelper.saveCacheData(getSherlockActivity(), 1007, response.toString());
			}

			handled = true;
		} else {
			// A true result from the base class shows the error empty state, and this method then
			// returns false.
			super.setEmptyState(true, true, R.string.label_received_error);
		}

		return handled;
	}
}

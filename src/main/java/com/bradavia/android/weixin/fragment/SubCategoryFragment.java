/*
 * Paged list of mixed items for one category, served under request code 1000. Each request sends
 * pageIndex, 10 rows and the category ID, which getCategoryId reads once from the arguments. Flag
 * 400 replaces the rows and 401 appends them. There is no cache, and any failure shows the error
 * state.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.bradavia.android.weixin.BaseListFragment;
import com.bradavia.android.weixin.activity.CommonSingleFragmentActivity;
import com.bradavia.android.weixin.adapter.ItemListAdapter;
import com.bradavia.android.weixin.adapter.MixedListAdapter;
import com.bradavia.android.weixin.entity.AccountItemEntity;
import com.bradavia.android.weixin.entity.AccountListEntity;
import com.bradavia.android.weixin.entity.GetSubCategoryListEntity;
import com.bradavia.android.weixin.helper.EntityListParser;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.jsonwork.serializer.JsonSerializer;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 子分类列表
 * 
 */
public class SubCategoryFragment extends BaseListFragment {
	/**
	 * Zero-based page number; load-more raises it and refresh resets it to 0.
	 */
	private int pageIndex = 0;
	/**
	 * The value -1 means the category ID has not been read from the arguments yet.
	 */
	private int categoryId = -1;
	/**
	 * Host set in onAttach; createAdapter prefers it over getSherlockActivity.
	 */
	private CommonSingleFragmentActivity activity;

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
			// getCategoryId() supplies the category ID sent with every request.
			JSONObject jsonParam = toJsonObject(new GetSubCategoryListEntity(1000, pageIndex,
					10, getCategoryId()), GetSubCategoryListEntity.class);
			// When the base check returns false, the current page is requested as a full reload
			// (flag 400).
			postRequestWithId(1000, jsonParam, 400);
		}

		return true;
	}

	@Override
	protected boolean checkNetworkOnLoadMore() {
		if (!super.checkNetworkOnLoadMore()) {
			// The index is raised before posting, so the next page is fetched with flag 401.
			pageIndex++;
			JSONObject jsonParam = toJsonObject(new GetSubCategoryListEntity(1000, pageIndex,
					10, getCategoryId()), GetSubCategoryListEntity.class);
			postRequestWithId(1000, jsonParam, 401);
		}
		return true;
	}

	@Override
	protected boolean checkNetworkOnRefresh() {
		if (!super.checkNetworkOnRefresh()) {
			// A refresh restarts at page 0 and replaces the rows.
			pageIndex = 0;
			JSONObject jsonParam = toJsonObject(new GetSubCategoryListEntity(1000, pageIndex,
					10, getCategoryId()), GetSubCategoryListEntity.class);
			postRequestWithId(1000, jsonParam, 400);
		}
		return true;
	}

	@Override
	public boolean onResponse(int nTag, JSONObject jsonResult, Object... nFlagIds) {
		// The result is applied as data only when the base class's onResponse returns false.
		if (!super.onResponse(nTag, jsonResult, nFlagIds)) {
			List<AccountItemEntity> account = null ;
			if (CheckUtils.isNotNull(jsonResult)) {
				AccountListEntity accountListEntity = JsonSerializer.fromJson(jsonResult, AccountListEntity.class);
				account = EntityListParser.parseAccounts(accountListEntity.getAccountList());
			}
			// Fewer than 10 rows, or none, hides the footer. Only the footer is touched here, not
			// the load-more setting.
			if (CheckUtils.isEmpty(account) || account.size() < 10) {
				getListView().setFooterHidden(true);
			} else {
				getListView().setFooterHidden(false);
			}
			// With no flag the value is 0, which matches no case, so the list stays unchanged.
			int flagId = nFlagIds.length != 0 ? (Integer) nFlagIds[0] : 0;
			switch (flagId) {
			case 400:
				getListView().getRefreshAdapter().getItems().clear();
				getListView().addRefreshItems(account);
				break;
			case 401:
				getListView().appendRefreshItems(account);
				break;
			default:
				break;
			}
			return true;
		} else {
			// Every failure shows the error state, even when rows are already listed.
			setEmptyState(true, true, R.string.label_received_error);
			return false;
		}
	}

	@Override
	protected ItemListAdapter<?> createAdapter() {
		// The adapter is built on the attached host, falls back to getSherlockActivity, and is
		// null when neither exists.
		return CheckUtils.isNotNull(activity) ? new MixedListAdapter(
				activity, false, true) : CheckUtils.isNotNull(getSherlockActivity()) ? new MixedListAdapter(
						getSherlockActivity(), false, true) : null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The action bar title is taken from KEY_FRAGMENT_TITLE and set only when it is non-empty.
		if (!CheckUtils.isNull(getArguments())) {
			String title = getArguments().getString("KEY_FRAGMENT_TITLE");
			if (CheckUtils.isNotEmpty(title)) {
				getSherlockActivity().getSupportActionBar().setTitle(title);
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(CheckUtils.isNotNull(activity)){
			// The cast throws a ClassCastException if the host is not a
			// CommonSingleFragmentActivity.
			this.activity = (CommonSingleFragmentActivity) activity;
		}
	};
	
    // 分类ID仅在首次调用时从参数中读取
    private int getCategoryId() {
    	// A missing KEY_CATEGORY_ID makes Bundle.getInt return 0, which is then kept. With no
    	// arguments the value stays -1, so the next call checks again.
    	if (categoryId == -1 && CheckUtils.isNotNull(getArguments())) {
    		categoryId = getArguments().getInt("KEY_CATEGORY_ID");
    	}
    	return categoryId;
    }
    
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The menu must hold at least two items, or getItem throws.
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
	}
}

/*
 * Shows paged search results for a keyword passed in the fragment arguments. Each of the three
 * overridden network hooks calls super and, when super returns false, posts request 1006 with a
 * page number, a page size of 10 and the keyword. Each request carries a tag, 400 meaning replace
 * or 401 meaning append. onResponse reads that tag back from userObjs to decide how the parsed
 * rows reach the list. page is reset to 0 on refresh and raised before a load-more.
 */
package com.bradavia.android.weixin.fragment;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.bradavia.android.weixin.BaseListFragment;
import com.bradavia.android.weixin.adapter.ItemListAdapter;
import com.bradavia.android.weixin.adapter.MixedListAdapter;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.entity.AccountItemEntity;
import com.bradavia.android.weixin.entity.AccountListEntity;
import com.bradavia.android.weixin.entity.GetSearchEntity;
import com.bradavia.android.weixin.helper.EntityListParser;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.jsonwork.serializer.JsonSerializer;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 搜索结果Fragment
 */
public class SearchResultListFragment extends BaseListFragment {

	/* 关键词 */
	private String keyword = "";

	/* 分页序号 */
	private int page = 0;

	@Override
	public String getTitle() {
		return MainApplication.getInstance().getString(R.string.title_search);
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
		// A request is sent only when super returns false. The keyword is read from the arguments
		// here if it is still empty, in case this hook runs before onActivityCreated. The method
		// returns true either way.
		if (!super.checkNoNetwork()) {
			if (CheckUtils.isEmpty(keyword) && CheckUtils.isNotNull(getArguments())) {
				keyword = getArguments().getString("KEY_SEARCH_KEYWORD");
			}
			int requestId = 1006;
			GetSearchEntity getSearchEntity = new GetSearchEntity(requestId, page,10, keyword);
			JSONObject jsonObject = toJsonObject(getSearchEntity, GetSearchEntity.class);
			// Tag 400 makes onResponse replace the list rather than append to it.
			postRequestWithId(requestId, jsonObject, Integer.valueOf(400));
		}
		return true;
	}

	@Override
	protected boolean checkNetworkOnLoadMore() {
		if (!super.checkNetworkOnLoadMore()) {
			int requestId = 1006;
			// The prefix increment means that after page 0 the next load-more asks for page 1.
			GetSearchEntity getSearchEntity = new GetSearchEntity(requestId, ++page,10, keyword);
			JSONObject jsonObject = toJsonObject(getSearchEntity,
					GetSearchEntity.class);
			postRequestWithId(requestId, jsonObject,
					Integer.valueOf(401));
		}
		return true;
	}

	@Override
	protected boolean checkNetworkOnRefresh() {
		if (!super.checkNetworkOnRefresh()) {
			// page is reset before the request is built, so a refresh always asks for the first
			// page.
			page = 0;
			int requestId = 1006;
			GetSearchEntity getSearchEntity = new GetSearchEntity(requestId, page, 10, keyword);
			JSONObject jsonObject = toJsonObject(getSearchEntity,
					GetSearchEntity.class);
			postRequestWithId(requestId, jsonObject,Integer.valueOf(400));
		}
		return true;
	}

	@Override
	protected ItemListAdapter<?> createAdapter() {
		return new MixedListAdapter(getSherlockActivity(),false,true);
	}

	@Override
	public boolean onResponse(int requestId, JSONObject jsonObject,Object... userObjs) {
		if (super.onResponse(requestId, jsonObject, userObjs)) {
			// Error replies show the error label through setEmptyState and leave the rows
			// unchanged.
			setEmptyState(true, true, R.string.label_received_error);
			return false;
		}
		/* 400: 替换列表, 401: 追加到列表 */
		int requestCode = 0;
		// When no tag was passed, requestCode stays 0, so the default case changes nothing except
		// the footer.
		if (userObjs.length != 0) {
			requestCode = (Integer) userObjs[0];
		}
		List<AccountItemEntity> accountItemEntities = null;
		if (CheckUtils.isNotNull(jsonObject)) {
			AccountListEntity accountListEntity = JsonSerializer.fromJson(jsonObject, AccountListEntity.class);
			accountItemEntities = EntityListParser.parseAccounts(accountListEntity.getAccountList());
		}
		// A page with fewer than 10 rows, or an empty page, hides the footer, using the same page
		// size the requests ask for.
		if (CheckUtils.isEmpty(accountItemEntities) || accountItemEntities.size() < 10) {
			getListView().setFooterHidden(true);
		} else {
			getListView().setFooterHidden(false);
		}
		switch (requestCode) {
		case 400:
			// Tag 400 clears the old rows before adding, so a refresh replaces the results instead
			// of extending them.
			getListView().getRefreshAdapter().getItems().clear();
			getListView().addRefreshItems(accountItemEntities);
			break;
		case 401:
			getListView().appendRefreshItems(accountItemEntities);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (CheckUtils.isNotNull(getArguments())) {
			// The keyword is read again here and also becomes the action bar title.
			keyword = getArguments().getString("KEY_SEARCH_KEYWORD");
			getSherlockActivity().getSupportActionBar().setTitle(keyword);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The tiled background is applied before super.onViewCreated, and the empty view is set
		// after it.
		WeixinHelper.setTiledBackground(view, getSherlockActivity(),R.drawable.bg_category_block);
		super.onViewCreated(view, savedInstanceState);
		WeixinHelper.setPullListEmptyView(getListView(),getSherlockActivity());
	}
}

/*
 * Shows the server's account list in pages of 10 within the inherited refreshable list, with one
 * special entry and one recommendation mixed in. Refresh and the first load post request 1001 for
 * page 0, tagged 400. Load more raises page and posts with tag 401. onResponse reads the tag back
 * from params, and showList either replaces the items or appends them. The reply for page 0 is
 * cached, and when the network check fails the cached JSON is shown instead.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Activity;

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

/**
 * @Description: 微信号列表
 * @File: AccountListFragment.java
 * @Package com.bradavia.android.weixin.fragment
 * 
 */
public class AccountListFragment extends BaseListFragment
{
	// 当前页
	private int						 page		 = 0;

	/**
	 * Set in onAttach, and used as the adapter context before falling back to
	 * getSherlockActivity().
	 */
	private MainFragmentActivity	 mainActivity;
	private MixedListAdapter		 adapter;

	/*
	 * (non-Javadoc)
	 * @see com.bradavia.android.weixin.BaseFragment#getTitle()
	 */

	@Override
	public String getTitle()
	{

		return MainApplication.getInstance().getString(R.string.title_account);
	}

	/**
	 * type 400 clears the adapter's items and adds the new ones, and 401 appends them. Any other
	 * type only updates the footer.
	 */
	private void showList(int type,JSONObject json)
	{

		AccountListEntity accountListEntity = null;
		List<AccountItemEntity> list = null;
		List<SpecialItemEntity> listSpecials = null;
		List<ListRecommandEntity> listRecommands = null;
		List mixedList = new ArrayList();

		if(CheckUtils.isNotNull(json))
		{
			accountListEntity = JsonSerializer.fromJson(json,AccountListEntity.class);
			list = EntityListParser.parseAccounts(accountListEntity.getAccountList());

			listSpecials = EntityListParser.parseSpecials(accountListEntity
					.getSpecialList());

			listRecommands = EntityListParser.parseListRecommands(accountListEntity
					.getAdnewlist());
		}

		// Fewer than 10 accounts means a short page, since each request asks for 10, so the
		// load-more footer is hidden. Exactly 10 keeps it shown.
		if(CheckUtils.isEmpty(list)
				|| list.size() < 10)
		{
			this.getListView().setFooterHidden(true);
		}
		else
		{
			this.getListView().setFooterHidden(false);
		}

		if(CheckUtils.isNotNull(list))
			mixedList.addAll(list);

		// Inserting at 4 and then at 5 needs at least 5 items, and requiring more than 6 accounts
		// keeps both in range. With 10 accounts the special goes to index 4. The recommendation
		// then goes to index 5, pushing the fifth account to index 6, for 12 entries.
		if(CheckUtils.isNotEmpty(list)
				&& list.size() > 6)
		{

			if(CheckUtils.isNotEmpty(listSpecials))
			{
				SpecialItemEntity specialItemEntity = listSpecials
						.get(0);

				// Type 1 here and type 2 below mark the inserted entries for MixedListAdapter.
				// Only the first entry of each list is used.
				specialItemEntity.setType(1);
				mixedList
						.add(4,
								specialItemEntity);
			}

			if(CheckUtils.isNotEmpty(listRecommands))
			{
				ListRecommandEntity entity = listRecommands.get(0);

				entity.setType(2);
				mixedList
						.add(5,
								entity);
			}
		}

		switch (type)
		{
			case 400: // 新数据

				this.getListView().getRefreshAdapter().getItems()
						.clear();
				this.getListView().addRefreshItems(mixedList);
				break;

			case 401: // 历史数据

				this.getListView().appendRefreshItems(mixedList);
				break;
		}
	}

	@Override
	protected void setTouchState(boolean value)
	{

		if(!CheckUtils.isNull(this.getSherlockActivity()))
		{
			((MainFragmentActivity)this.getSherlockActivity())
					.setAnimationShown(value);
		}
	}

	@Override
	public boolean onResponse(int id,JSONObject jsonOrigin,Object... params)
	{

		// Stays 0 when no params are passed, which showList treats as neither a new load nor a
		// history load.
		int tag = 0;
		boolean showed = false;
		boolean isError = super.onResponse(id,jsonOrigin,params);

		if(!isError)
		{
			if(params.length != 0)
				tag = (Integer)params[0];

			this.showList(tag,jsonOrigin);

			// Only page 0 is cached, under the same key 1001 that checkNoNetwork reads back.
			if(this.page == 0
					&& CheckUtils.isNotNull(jsonOrigin))
			{
				WeixinHelper.saveCacheData(
						getSherlockActivity(),
						1001,
						jsonOrigin.toString());
			}
			showed = true;
		}
		else
		{

			// When the base class reports an error reply, the error label is shown
			// instead of a list.
			super.setEmptyState(true,true,
					R.string.label_received_error);
		}

		return showed;
	}

	/*
	 * (non-Javadoc)
	 * @see com.bradavia.android.weixin.BaseFragment#getIconResId()
	 */

	@Override
	public int getIconResId()
	{

		return R.drawable.btn_tab_ic_accounts;
	}

	/*
	 * (non-Javadoc)
	 * @see com.bradavia.android.weixin.BaseFragment#getPageName()
	 */

	@Override
	public String getPageName()
	{

		return MainApplication.getInstance().getString(
				R.string.pager_title_editor_rec);
	}

	@Override
	protected boolean checkNoNetwork()
	{

		// A false result from the base check posts the request. A true result falls back to the
		// cached page.
		if(!super.checkNoNetwork())
		{
			this.postRequestWithId(
					1001,
					this.toJsonObject(
							new GetListEntity(
									1001,
									this.page,
									10),
							GetListEntity.class),
					400);
		}
		else
		{
			String cachedResult = WeixinHelper.loadCachedResult(
					this.getSherlockActivity(),
					1001);

			if(CheckUtils.isNotEmpty(cachedResult))
			{
				JSONObject jsonObject;

				try
				{
					// The cached page takes the same 400 path as a fresh first page, so it
					// replaces the list contents.
					super.setEmptyState(false,false,
							R.string.label_loading);
					jsonObject = new JSONObject(cachedResult);
					this.showList(400,
							jsonObject);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	@Override
	protected boolean checkNetworkOnLoadMore()
	{

		if(!super.checkNetworkOnLoadMore())
		{
			// page is incremented before the request is built, so after a refresh the first load
			// more asks for page 1.
			this.postRequestWithId(
					1001,
					this.toJsonObject(
							new GetListEntity(
									1001,
									++this.page,
									10),
							GetListEntity.class),
					401);
		}

		return true;
	}

	@Override
	protected boolean checkNetworkOnRefresh()
	{

		if(!super.checkNetworkOnRefresh())
		{
			// Resetting page lets onResponse cache this reply and makes the next load more count
			// from 1 again.
			this.page = 0;
			this.postRequestWithId(
					1001,
					this.toJsonObject(
							new GetListEntity(
									1001,
									0,
									10),
							GetListEntity.class),
					400);
		}

		return true;
	}

	@Override
	protected ItemListAdapter<?> createAdapter()
	{

		// If neither activity is available, the adapter built earlier, or null, is returned.
		if(CheckUtils.isNotNull(this.mainActivity))
			this.adapter = new MixedListAdapter(
					this.mainActivity,true,true);
		else if(CheckUtils.isNotNull(this.getSherlockActivity()))
			this.adapter = new MixedListAdapter(this
					.getSherlockActivity(),true,true);
		return this.adapter;
	}

	@Override
	public void onAttach(Activity activity)
	{

		super.onAttach(activity);

		// The cast means this fragment expects to be attached to a MainFragmentActivity.
		if(CheckUtils.isNotNull(activity))
			this.mainActivity = (MainFragmentActivity)activity;
	}
}
